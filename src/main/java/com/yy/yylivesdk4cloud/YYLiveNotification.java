/*
 * Defines the value classes that carry the engine's reports to the app. The engine side builds one
 * with its constructor and puts it in a Message's obj, and the handler picks the class to cast to
 * from the Message's what. Most classes hold final fields that are set once and read through
 * getters. YYAudioCaptureVolume and YYVolumeInfo instead expose public fields that a receiver can
 * change. Lists, maps and byte arrays are stored as the references handed in, not copied, so
 * whoever holds one of them sees any later writes to it.
 */
package com.yy.yylivesdk4cloud;

import java.util.List;
import java.util.Map;

/**
 * What the engine reports, one class per kind; each is the msg.obj of the Message whose what
 * YYLiveRtcEngine's NotificationHandler reads it under.
 */
public class YYLiveNotification {

    /** what 0: a published stream's state. */
    public static class PublishStatusInfo {
        /**
         * A published stream is identified here by its name, whereas the play reports below
         * identify a stream by a YYLiveStream object.
         */
        private final String mStreamName;
        private final int mStatus;

        public PublishStatusInfo(String streamName, int status) {
            mStreamName = streamName;
            mStatus = status;
        }

        public String getStreamName() { return mStreamName; }
        public int getStatus() { return mStatus; }
    }

    /** what 1: what a published stream is sent with now. */
    public static class PublishRunTimeInfo {
        private final String mStreamName;
        /**
         * Carries the same kind of object that YYLivePublishChannelImp.getCurrentPublishInfo
         * returns on request, but pushed by the engine for one named stream.
         */
        private final YYPublishInfo mInfo;

        public PublishRunTimeInfo(String streamName, YYPublishInfo info) {
            mStreamName = streamName;
            mInfo = info;
        }

        public String getStreamName() { return mStreamName; }
        public YYPublishInfo getInfo() { return mInfo; }
    }

    /** what 2: a played stream's state: 0 started, 2 stopped, 4 first video frame shown. */
    public static class PlayStatusInfo {
        /**
         * Compare this stream with the subscribed ones by streamName, the way
         * YYLivePlayer.removeByName matches them, rather than by reference.
         */
        private final YYLiveStream mStream;
        private final int mStatus;

        public PlayStatusInfo(YYLiveStream stream, int status) {
            mStream = stream;
            mStatus = status;
        }

        public YYLiveStream getStream() { return mStream; }
        public int getStatus() { return mStatus; }
    }

    /** what 4: the microphone's volume. */
    public static class YYAudioCaptureVolume {
        /**
         * These fields are public and mutable, unlike those of most report classes. mCpt is a long
         * here, while AudioDataInfo keeps its mCpt as an int.
         */
        public int mVolume;
        public long mCpt;
        public int mMicVolume;

        public YYAudioCaptureVolume(int volume, long cpt, int micVolume) {
            mVolume = volume;
            mCpt = cpt;
            mMicVolume = micVolume;
        }
    }

    /** One played stream's volume and the speakers heard in it. */
    public static class YYVolumeInfo {
        /**
         * This is a list, so one entry can name several speakers, while mVolume and mPts belong to
         * the whole entry rather than to each uid.
         */
        public List<Long> mActualSpeakerUidList;
        public int mVolume;
        public long mPts;

        public YYVolumeInfo(List<Long> actualSpeakerUidList, int volume, long pts) {
            mActualSpeakerUidList = actualSpeakerUidList;
            mVolume = volume;
            mPts = pts;
        }
    }

    /** what 5: the volumes of the played streams, keyed by stream. */
    public static class AudioVolumeInfo {
        /**
         * getVolumeInfos returns this same map, so a receiver that changes it also changes what
         * any other reader of this notification sees.
         */
        private final Map<Long, YYVolumeInfo> mVolumeInfos;

        public AudioVolumeInfo(Map<Long, YYVolumeInfo> volumeInfos) {
            mVolumeInfos = volumeInfos;
        }

        public Map<Long, YYVolumeInfo> getVolumeInfos() { return mVolumeInfos; }
    }

    /** what 6: the business server's answer to a publish or play. */
    public static class BizAuthResult {
        /**
         * Set to true for a publish answer and false for a play answer. The stream and group are
         * stored without checks, so either may be null.
         */
        private final boolean mPublishAuth;
        private final YYLiveStream mAuthStream;
        private final YYLiveGroup mAuthGroup;
        private final int mResult;

        public BizAuthResult(boolean publishAuth, YYLiveStream authStream, YYLiveGroup authGroup, int result) {
            mPublishAuth = publishAuth;
            mAuthStream = authStream;
            mAuthGroup = authGroup;
            mResult = result;
        }

        public boolean isPublishAuth() { return mPublishAuth; }
        public YYLiveStream getAuthStream() { return mAuthStream; }
        public YYLiveGroup getAuthGroup() { return mAuthGroup; }
        public int getBizAuthResult() { return mResult; }
    }

    /** what 7: the SDK's own authentication answer. */
    public static class SdkAuthResult {
        /**
         * The app id and uid say which login this result answers.
         */
        private final int mAppId;
        private final long mUid;
        private final int mResult;

        public SdkAuthResult(int appId, long uid, int result) {
            mAppId = appId;
            mUid = uid;
            mResult = result;
        }

        public int getAppId() { return mAppId; }
        public long getUid() { return mUid; }
        public int getSdkAuthResult() { return mResult; }
    }

    /** what 9: the number that stands for a string uid. */
    public static class UidInt2String {
        /**
         * The number is an int, while the rest of the SDK holds uids as a long
         * (YYLiveStream.speakerUid) or as a String (YYLivePlayer.enableMute). This pair links the
         * int form to the String form.
         */
        private final int mUidInt;
        private final String mUidString;

        public UidInt2String(int uidInt, String uidString) {
            mUidInt = uidInt;
            mUidString = uidString;
        }

        public int getUidInt() { return mUidInt; }
        public String getUidString() { return mUidString; }
    }

    /** what 13: a played video stream's new size. */
    public static class ResolutionChangeInfo {
        /**
         * Only the new size comes with the stream. YYLivePlayer.setSubscribeStreamWHByUid is where
         * a receiver can store it on that speaker's subscribed streams.
         */
        private final YYLiveStream mStream;
        private final int mWidth;
        private final int mHeight;

        public ResolutionChangeInfo(YYLiveStream stream, int width, int height) {
            mStream = stream;
            mWidth = width;
            mHeight = height;
        }

        public YYLiveStream getStream() { return mStream; }
        public int getWidth() { return mWidth; }
        public int getHeight() { return mHeight; }
    }

    /** what 14: played audio of one speaker. */
    public static class AudioDataInfo {
        /**
         * This audio is tied to a speaker uid rather than to a stream. mCpt and mPts are ints
         * here.
         */
        private final long mUid;
        private final int mCpt;
        private final int mPts;
        private final int mDuration;
        private final byte[] mData;

        public AudioDataInfo(long uid, int cpt, int pts, int duration, byte[] data) {
            mUid = uid;
            mCpt = cpt;
            mPts = pts;
            mDuration = duration;
            mData = data;
        }

        public long getUid() { return mUid; }
        public int getCpt() { return mCpt; }
        public int getPts() { return mPts; }
        public int getDuration() { return mDuration; }
        public byte[] getData() { return mData; }
    }

    /** what 15: the spectrum of the played audio. */
    public static class AudioPlaySpectrumData {
        private final byte[] mData;

        public AudioPlaySpectrumData(byte[] data) {
            mData = data;
        }

        public byte[] getData() { return mData; }
    }

    /** what 16: captured PCM audio. */
    public static class AudioCapturePcmData {
        /**
         * mDataSize is stored apart from the array's length, and nothing here checks that the two
         * agree, so bound reads by getDataSize.
         */
        private final byte[] mData;
        private final int mDataSize;
        private final int mSampleRate;
        private final int mChannel;

        public AudioCapturePcmData(byte[] data, int dataSize, int sampleRate, int channel) {
            mData = data;
            mDataSize = dataSize;
            mSampleRate = sampleRate;
            mChannel = channel;
        }

        public byte[] getData() { return mData; }
        public int getDataSize() { return mDataSize; }
        public int getSampleRate() { return mSampleRate; }
        public int getChannel() { return mChannel; }
    }

    /** what 17: app data that another user sent. */
    public static class UserAppMsgData {
        private final long mUid;
        private final byte[] mData;

        public UserAppMsgData(long uid, byte[] data) {
            mUid = uid;
            mData = data;
        }

        public long getUid() { return mUid; }
        public byte[] getData() { return mData; }
    }

    /** what 18: why sending app data failed. */
    public static class AppMsgDataFailedStatus {
        private final int mFailedStatus;

        public AppMsgDataFailedStatus(int failedStatus) {
            mFailedStatus = failedStatus;
        }

        public int getFailedStatus() { return mFailedStatus; }
    }

    /** what 19: rendered PCM audio. */
    public static class AudioRenderPcmData {
        private final byte[] mData;
        private final int mDataSize;
        /**
         * Adds mDuration as a long, which AudioCapturePcmData lacks; the other fields match that
         * class.
         */
        private final long mDuration;
        private final int mSampleRate;
        private final int mChannel;

        public AudioRenderPcmData(byte[] data, int dataSize, long duration, int sampleRate, int channel) {
            mData = data;
            mDataSize = dataSize;
            mDuration = duration;
            mSampleRate = sampleRate;
            mChannel = channel;
        }

        public byte[] getData() { return mData; }
        public int getDataSize() { return mDataSize; }
        public long getDuration() { return mDuration; }
        public int getSampleRate() { return mSampleRate; }
        public int getChannel() { return mChannel; }
    }

    /** what 22: the streams published in a channel. */
    public static class PublishChannelStreamInfo extends StreamsNotify {
        /**
         * Adds no fields. Because it extends StreamsNotify, a test of instanceof StreamsNotify
         * also matches this class, so test for this subclass first when the two must be told
         * apart.
         */
        public PublishChannelStreamInfo(String channelId, List<YYLiveStream> streams) {
            super(channelId, streams);
        }
    }

    /** what 23: an HTTPS request that the engine asks the app side to make. */
    public static class InitiateHttpsRequest {
        private final String mReqUrl;
        /**
         * YYLiveHttpsRequestHandler.send takes this url and target, and it passes both back
         * unchanged along with the answer.
         */
        private final int mTarget;

        public InitiateHttpsRequest(String reqUrl, int target) {
            mReqUrl = reqUrl;
            mTarget = target;
        }

        public String getReqUrl() { return mReqUrl; }
        public int getTarget() { return mTarget; }
    }

    /** what 24: the remote streams of a joined channel. */
    public static class StreamsNotify {
        /**
         * Base class of PublishChannelStreamInfo, so both kinds of report share these two getters.
         */
        private final String mChannelId;
        private final List<YYLiveStream> mStreams;

        public StreamsNotify(String channelId, List<YYLiveStream> streams) {
            mChannelId = channelId;
            mStreams = streams;
        }

        public String getChannelId() { return mChannelId; }
        public List<YYLiveStream> getStreams() { return mStreams; }
    }
}
