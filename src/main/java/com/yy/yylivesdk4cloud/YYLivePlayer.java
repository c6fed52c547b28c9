/*
 * Forwards the playing calls to the native engine and keeps a Java-side list of the subscribed
 * streams. startPlayStreams stamps each stream and adds it, and stopPlayStreams removes streams by
 * name. The engine is then called with the same lists, including null ones. The list is the lock
 * for every read and write of it, so the lookups by uid can run on other threads. The mute and
 * volume calls touch no local state and pass straight through.
 */
package com.yy.yylivesdk4cloud;

import android.text.TextUtils;

import com.yy.yylivesdk4cloud.helper.YYLiveLog;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Java front for the native playing calls. It keeps the streams subscribed to, with the time each
 * started and its video size, and hands every call to the engine.
 */
public class YYLivePlayer {
    /**
     * Holds at most one entry per streamName, because every add first removes any entry with that
     * name. Each access synchronizes on this list.
     */
    private final ArrayList<YYLiveStream> mSubscribeStreams = new ArrayList<YYLiveStream>();

    YYLivePlayer() {
    }

    /**
     * Either list may be null.
     */
    public void startPlayStreams(ArrayList<YYLiveStream> streams, ArrayList<YYLiveGroup> groups) {
        if (streams != null) {
            synchronized (mSubscribeStreams) {
                for (YYLiveStream stream : streams) {
                    // A stream that is subscribed again replaces its old entry and gets a new
                    // start time.
                    stream.startSubscribeTime = System.currentTimeMillis();
                    removeByName(stream.streamName);
                    mSubscribeStreams.add(stream);
                }
            }
        }
        YYLiveLog.release("ycall-Java", "startPlayStreams streams:%d groups:%d",
                streams == null ? 0 : streams.size(), groups == null ? 0 : groups.size());
        // Called outside the lock, with the caller's lists as they are, even when either list is
        // null or empty.
        YYLiveNative.startPlayStreams(streams, groups);
    }

    public void stopPlayStreams(ArrayList<YYLiveStream> streams, ArrayList<YYLiveGroup> groups) {
        if (streams != null) {
            synchronized (mSubscribeStreams) {
                for (YYLiveStream stream : streams) {
                    removeByName(stream.streamName);
                }
            }
        }
        YYLiveLog.release("ycall-Java", "stopPlayStreams streams:%d groups:%d",
                streams == null ? 0 : streams.size(), groups == null ? 0 : groups.size());
        YYLiveNative.stopPlayStreams(streams, groups);
    }

    /**
     * The engine hands a new object for each announcement, so streams are matched by name.
     */
    private void removeByName(String streamName) {
        // Callers must hold the mSubscribeStreams lock. TextUtils.equals counts two null names as
        // equal, so removing a null name drops every entry that has a null name.
        Iterator<YYLiveStream> it = mSubscribeStreams.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().streamName, streamName)) {
                it.remove();
            }
        }
    }

    /**
     * The speaker's video stream when one is subscribed, else any of its streams, else null.
     */
    public YYLiveStream getSubscribeStreamByUid(long uid) {
        YYLiveStream found = null;
        synchronized (mSubscribeStreams) {
            for (YYLiveStream stream : mSubscribeStreams) {
                // The last video stream wins, or else the first stream found. Example for uid 7
                // with entries audio A, video V, audio B: A is taken because found is null, V
                // replaces it because it is video, and B is skipped, so the result is V.
                if (stream.speakerUid == uid && (found == null || stream.bVideo)) {
                    found = stream;
                }
            }
        }
        return found;
    }

    public void setSubscribeStreamWHByUid(long uid, int width, int height) {
        synchronized (mSubscribeStreams) {
            for (YYLiveStream stream : mSubscribeStreams) {
                // Writes the size onto every stream of that uid, audio ones included.
                if (stream.speakerUid == uid) {
                    stream.width = width;
                    stream.height = height;
                }
            }
        }
    }

    public void enableLoudSpeaker(boolean enable) {
        YYLiveNative.enableLoudSpeaker(enable);
    }

    public boolean getLoudSpeakerEnabled() {
        return YYLiveNative.getLoudSpeakerEnabled();
    }

    public void enableAllMute(boolean mute) {
        YYLiveNative.enableAllMute(mute);
    }

    public void enableMute(boolean mute, String uid) {
        YYLiveNative.enableMute(mute, uid);
    }

    public void enableMute(boolean mute, YYLiveStream stream) {
        // Mutes by the stream's speakerUid, so every stream of that speaker is affected. stream
        // must not be null.
        YYLiveNative.enableMute(mute, stream.speakerUid);
    }

    public boolean setSpeakerVolume(int volume) {
        return YYLiveNative.setSpeakerVolume(volume);
    }

    public boolean setPlayVolume(int volume, YYLiveStream stream) {
        // Sets the volume by speakerUid, not by stream name, so every stream of that speaker is
        // affected.
        return YYLiveNative.setPlayVolume(volume, stream.speakerUid);
    }
}
