/*
 * Hosts one video rendering child inside a FrameLayout. prepareView, prepareView(int) and
 * rePrepareView each pick a view type from the hardware-decode settings, GL ES 2.0 support, API
 * level and window-surface support. createVideoView then builds the matching YSpVideoView, adds it
 * as a child and pushes the current size and scale mode into it. linkToStream and the unlink
 * methods bind that child to a stream id, which is remembered so rePrepareView can relink after
 * swapping children. Scale mode and stream id outlive the child, so a caller may set the mode
 * before preparing, and every prepare path releases the old child before building a new one.
 */
package com.yy.yylivesdk4cloud;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.videoplayer.decoder.GLVersionUtils;
import com.yy.videoplayer.decoder.H264DecRender;
import com.yy.videoplayer.decoder.H265DecRender;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.videoview.YCustomGLVideoViewHighEGLExt;
import com.yy.videoplayer.videoview.YCustomGLVideoViewLowEGLExt;
import com.yy.videoplayer.videoview.YGLVideoViewExt;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.videoplayer.videoview.YSurfaceVideoViewExt;
import com.yy.videoplayer.videoview.YVideoViewExt;
import com.yy.yylivesdk4cloud.helper.YYLiveLog;
import com.yy.yylivesdk4cloud.video.YYVideoConfig;

public class YYLivePlayerView extends FrameLayout {

    /**
     * Null until the first successful createVideoView; unPrepareView does not clear it, so it
     * keeps naming the last type built.
     */
    private VideoConstant.ViewType mViewType;
    /**
     * The current rendering child, or null before preparing, after unPrepareView, or after a
     * failed create.
     */
    private YSpVideoView mVideoView = null;
    /**
     * Remembered so each newly created child gets the same mode; AspectFit until setScaleMode is
     * called.
     */
    private VideoConstant.ScaleMode mScaleMode = VideoConstant.ScaleMode.AspectFit;

    /**
     * Zero means no stream is linked; rePrepareView relinks any non-zero value to the new child.
     */
    private long mStreamId = 0;

    /**
     * The bare SurfaceView is only a placeholder child; the removeAllViews in unPrepareView, which
     * every prepare path runs, drops it.
     */
    public YYLivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(new SurfaceView(context));
    }

    public YYLivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new SurfaceView(context));
    }

    public YYLivePlayerView(Context context) {
        super(context);
        addView(new SurfaceView(context));
    }

    /**
     * Maps the stored type to an int: -1 if nothing was ever created, 1 for SURFACE_VIDEO_VIEW, 0
     * for every GL or non-GL type.
     */
    public int getViewType() {
        if (mViewType == null)
            return -1;
        else if (mViewType == VideoConstant.ViewType.SURFACE_VIDEO_VIEW) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Unknown ints log a warning and fall back to AspectFit rather than failing, so setScaleMode
     * always stores a usable mode.
     */
    private VideoConstant.ScaleMode scaleModeConvert(int scaleMode) {
        switch (scaleMode) {
            case YYConstant.YYVideoViewScaleMode.YYVIDEOVIEW_SCALE_MODE_FILL:
                return VideoConstant.ScaleMode.FillParent;
            case YYConstant.YYVideoViewScaleMode.YYVIDEOVIEW_SCALE_MODE_ASPECT_FIT:
                return VideoConstant.ScaleMode.AspectFit;
            case YYConstant.YYVideoViewScaleMode.YYVIDEOVIEW_SCALE_MODE_CLIP_TO_BOUNDS:
                return VideoConstant.ScaleMode.ClipToBounds;
            default:
                YYLiveLog.warn("yvideo-Java","invalid scale mode %d", scaleMode);
                return VideoConstant.ScaleMode.AspectFit;
        }
    }

    /**
     * 创建所要求的VideoView
     * @param viewType 要求的view类型
     * @return  是否创建成功
     */
    private boolean createVideoView(VideoConstant.ViewType viewType){
        // On an unsupported type it returns false before mViewType or the children change; on
        // success the child is added before it receives the size, so it sits in the layout when
        // sized.
        switch (viewType) {
            case SURFACE_VIDEO_VIEW:
                mVideoView = new YSurfaceVideoViewExt(getContext());
                break;
            case NO_GL_VIDEO_VIEW:
                mVideoView = new YVideoViewExt(getContext());
                break;
            case CUSTOM_GL_VIDEO_VIEW_LOW:
                mVideoView = new YCustomGLVideoViewLowEGLExt(getContext());
                break;
            case CUSTOM_GL_VIDEO_VIEW_HIGH:
                mVideoView = new YCustomGLVideoViewHighEGLExt(getContext());
                break;
            case GL_VIDEO_VIEW:
                mVideoView = new YGLVideoViewExt(getContext());
                break;
            default:
                YYLiveLog.release("yvideo-Java","createVideoView unsupported:" + viewType.name());
                return false;
        }
        YYLiveLog.release("yvideo-Java","createVideoView:" + viewType.name());
        mViewType = viewType;
        addView((View) mVideoView);
        // getWidth and getHeight may still be 0 before the first layout; onSizeChanged forwards
        // the real size later.
        mVideoView.onParentSizeChanged(getWidth(), getHeight());
        mVideoView.setScaleMode(mScaleMode);
        return true;
    }

    /**
     * Builds a fresh child even when the same type already exists, since unPrepareView always runs
     * first.
     */
    public boolean prepareView() {
        unPrepareView();
        VideoConstant.ViewType viewType = VideoConstant.ViewType.CUSTOM_GL_VIDEO_VIEW_LOW;
        // Either hardware decoder flag wins outright, giving SURFACE_VIDEO_VIEW regardless of GL
        // support.
        if (YYVideoConfig.isHw264DecodeEnabled() || YYVideoConfig.isHw265DecodeEnabled()) {
            viewType = VideoConstant.ViewType.SURFACE_VIDEO_VIEW;
        } else {

            if (GLVersionUtils.isGLES20Supported()) {
                // Example: no hardware decode, GL ES 2.0, API 17 with window-surface support gives
                // CUSTOM_GL_VIDEO_VIEW_LOW; the same at API 18 or higher gives
                // CUSTOM_GL_VIDEO_VIEW_HIGH; without window-surface support it gives
                // GL_VIDEO_VIEW.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && YYVideoConfig.isWindowSurfaceSupport()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        viewType = VideoConstant.ViewType.CUSTOM_GL_VIDEO_VIEW_HIGH;
                    } else {
                        viewType = VideoConstant.ViewType.CUSTOM_GL_VIDEO_VIEW_LOW;
                    }
                } else {
                    viewType = VideoConstant.ViewType.GL_VIDEO_VIEW;
                }
            } else {
                viewType = VideoConstant.ViewType.NO_GL_VIDEO_VIEW;
            }
        }
        YYLiveLog.release("yvideo-Java","prepareView:" + viewType.name());
        return createVideoView(viewType);
    }

    /**
     * Only 1 and 0 are accepted. The old child is already released before the value is checked, so
     * an invalid type leaves the view empty and returns false.
     */
    public boolean prepareView(int nDecoderType) {
        unPrepareView();
        VideoConstant.ViewType viewType;
        if (nDecoderType == 1) {
            viewType = VideoConstant.ViewType.SURFACE_VIDEO_VIEW;
        } else if (nDecoderType == 0 && GLVersionUtils.isGLES20Supported()) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && YYVideoConfig.isWindowSurfaceSupport()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    viewType = VideoConstant.ViewType.CUSTOM_GL_VIDEO_VIEW_HIGH;
                } else {
                    viewType = VideoConstant.ViewType.CUSTOM_GL_VIDEO_VIEW_LOW;
                }
            } else {
                viewType = VideoConstant.ViewType.GL_VIDEO_VIEW;
            }
        } else if (nDecoderType == 0) {
            // Decoder type 0 on a device without GL ES 2.0 falls back to the non-GL view.
            viewType = VideoConstant.ViewType.NO_GL_VIDEO_VIEW;
        } else {
            YYLiveLog.error("yvideo-Java", "prepareView: invalid decoder type");
            return false;
        }
        YYLiveLog.release("yvideo-Java","prepareView:%s, decoder type:%d", viewType.name(), nDecoderType);
        return createVideoView(viewType);
    }

    /**
     * 根据编码格式是否支持硬件解码重新初始化渲染view
     * @param format 视频编码格式，2为H264，5为H265
     * @param bHard 是否使用硬件解码
     * @return 是否成功
     */
    public boolean rePrepareView(int format, boolean bHard) {
        // bSupport stays false unless bHard is set and the matching decoder reports itself
        // available; any other format uses the same GL ladder as prepareView.
        VideoConstant.ViewType viewType = VideoConstant.ViewType.CUSTOM_GL_VIDEO_VIEW_LOW;
        boolean bSupport = false;
        //支持的前提下
        if (bHard) {
            //x264
            if (format == 2) {
                bSupport = H264DecRender.IsAvailable();
            }
            //265
            if (format == 5) {
                bSupport = H265DecRender.IsAvailable();
            }
        }
        if (bSupport) {//如果直接硬件解码
            viewType = VideoConstant.ViewType.SURFACE_VIDEO_VIEW;
        } else {
            if (GLVersionUtils.isGLES20Supported()) {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && YYVideoConfig.isWindowSurfaceSupport()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        viewType = VideoConstant.ViewType.CUSTOM_GL_VIDEO_VIEW_HIGH;
                    } else {
                        viewType = VideoConstant.ViewType.CUSTOM_GL_VIDEO_VIEW_LOW;
                    }
                } else {
                    viewType = VideoConstant.ViewType.GL_VIDEO_VIEW;
                }
            } else {
                viewType = VideoConstant.ViewType.NO_GL_VIDEO_VIEW;
            }
        }

        // Same type with a live child returns early, keeping the existing child and its stream
        // link untouched.
        if (mVideoView != null && mViewType == viewType){
            return true;
        }
        YYLiveLog.release("yvideo-Java","rePrepareView: %s -> %s",
                mViewType == null ? "null" : mViewType.name(), viewType.name());
        // unPrepareView leaves mStreamId in place, which is what lets the relink below restore the
        // previous stream on the new child.
        unPrepareView();
        boolean ret = createVideoView(viewType);
        if (!ret) {
            return false;
        }

        if(mStreamId != 0) {
            linkToStream(mStreamId);
        }

        // createVideoView already applied the scale mode; this second call supplies the boolean
        // returned here.
        return mVideoView.setScaleMode(mScaleMode);
    }

    public void unPrepareView() {
        // Shares the lock with setScaleMode so a mode change cannot run against a child that is
        // being released.
        synchronized (this) {
            removeAllViews();
            if (mVideoView != null) {
                mVideoView.release();
                mVideoView = null;
            }
        }
        YYLiveLog.release("yvideo-Java","unPrepareView.");
    }

    /**
     * With no child the id is not stored either, so a later rePrepareView has nothing to relink.
     */
    public void linkToStream(long streamId) {
        if (mVideoView == null) {
            YYLiveLog.warn("yvideo-Java","linkToStream: this view doesn't prepare or prepare failed!");
            return;
        }
        mStreamId = streamId;
        // A fixed 0 is passed as the first argument on every link and unlink by id.
        mVideoView.linkToStream(0, streamId);
    }

    public void unLinkFromStream(long streamId) {
        if (mVideoView == null) {
            YYLiveLog.warn("yvideo-Java","unLinkFromStream: this view doesn't prepare or prepare failed!");
            return;
        }
        // Clears the remembered id even if it differs from streamId, so rePrepareView will not
        // relink afterwards.
        mStreamId = 0;
        mVideoView.unLinkFromStream(0, streamId);
    }

    public void unLinkFromStream() {
        if (mVideoView == null) {
            YYLiveLog.warn("yvideo-Java","unLinkFromStream: this view doesn't prepare or prepare failed!");
            return;
        }
        mStreamId = 0;
        mVideoView.unLinkFromStream();
    }

    /**
     * The converted mode is stored before the null check, so a mode set before preparing is still
     * applied when a child is created, although this call returns false.
     */
    public boolean setScaleMode(int scalemode) {
        synchronized (this) {
            mScaleMode = scaleModeConvert(scalemode);
            if (mVideoView == null) {
                YYLiveLog.warn("yvideo-Java","setScaleMode: this view doesn't prepare or prepare failed!");
                return false;
            }
            return mVideoView.setScaleMode(mScaleMode);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only forwards while a child exists; a child created later is sized in createVideoView
        // instead.
        if (mVideoView != null)
            mVideoView.onParentSizeChanged(w, h);
    }

    /**
     * Returns null whenever no child is prepared.
     */
    public YSpVideoView getYspVideoView() {
        return mVideoView;
    }
}
