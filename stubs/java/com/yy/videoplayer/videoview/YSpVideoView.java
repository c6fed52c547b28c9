// Stand-in for the video decoding and rendering library (com.yy.videoplayer): its video views are
// plain Views that keep the stream linked to them and their scale mode; nothing is decoded or drawn.
package com.yy.videoplayer.videoview;

import android.content.Context;
import android.view.View;

import com.yy.videoplayer.decoder.VideoConstant;

/**
 * Base of the player's video views: keeps the linked stream id (0 for none) and the scale mode.
 */
public abstract class YSpVideoView extends View {
    private volatile long mStreamId = 0;
    private volatile VideoConstant.ScaleMode mScaleMode = VideoConstant.ScaleMode.AspectFit;

    public YSpVideoView(Context context) {
        super(context);
    }

    /** The hosting view's new size; nothing to rescale here. */
    public void onParentSizeChanged(int w, int h) {
    }

    public boolean setScaleMode(VideoConstant.ScaleMode mode) {
        mScaleMode = mode;
        return true;
    }

    /** Frees the view's resources; it shows no stream afterwards. */
    public void release() {
        mStreamId = 0;
    }

    public void linkToStream(long userGroupId, long streamId) {
        mStreamId = streamId;
    }

    public void unLinkFromStream(long userGroupId, long streamId) {
        mStreamId = 0;
    }

    public void unLinkFromStream() {
        mStreamId = 0;
    }

    /** The linked stream's id, 0 when none. */
    public long getStreamId() {
        return mStreamId;
    }

    public VideoConstant.ScaleMode getScaleMode() {
        return mScaleMode;
    }
}
