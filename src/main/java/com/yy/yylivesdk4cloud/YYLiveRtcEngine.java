/*
 * Wraps YYLiveAPI in one engine object. create or createWithLoop does the one-time native setup.
 * joinChannel then either subscribes to an audio group or joins a channel, and the public setters
 * forward audio, video and effect settings to the publisher, player or publish channel. Results
 * come back as numbered notification messages, which NotificationHandler turns into
 * YYLiveRtcEventHandler callbacks. In the channel mode, StreamsNotify messages reach
 * onStreamsNotify, which matches the announced streams against three lists: wholeStreams for
 * tracked remote streams, anchorStreams for those being played and blackStreams for those muted
 * per uid. The mute, enable and canvas methods edit the same lists and start or stop playback to
 * match, and destroy tears everything down through resetRtcEngine so a later create starts fresh.
 */
package com.yy.yylivesdk4cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.yy.yylivesdk4cloud.audio.IAudioFrameObserver;
import com.yy.yylivesdk4cloud.helper.YYLiveHttpsRequestHandler;
import com.yy.yylivesdk4cloud.helper.YYLiveLog;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide engine facade over YYLiveAPI. There is one instance, kept in SingletonHolder. Most
 * configuration lives in static fields, so it outlives any one instance until resetRtcEngine runs.
 * Two modes are chosen by setChannelProfile: thunder, which subscribes to an audio group, and
 * thunderbolt, which joins a channel and plays remote streams from the lists kept below.
 */
public class YYLiveRtcEngine {
    private static final String TAG = "RtcEngine";
    /**
     * Set once createRtcEngine finishes the native setup and cleared by destroy. While it is true,
     * later create calls skip the setup and ignore their appId, sceneId and handler arguments.
     */
    private static boolean mIsInited = false;
    // 混音混响扩展结构
    public static final class ReverbExParameter {
        // 房间大小 [0,100]
        public float mRoomSize = 0.0f;

        // 预延时 [0,200]ms
        public float mPreDelay = 0.0f;

        // 混响时间 [0,100]
        public float mReverberance = 0.0f;

        // 高频吸收系数 [0,100]
        public float mHfDamping = 0.0f;

        // 低音频率调节[0,100]
        public float mToneLow = 0.0f;

        // 高音频率调节[0,100]
        public float mToneHigh = 0.0f;

        // 湿信号强度 -20~10 dB (默认0)
        public float mWetGain = 0.0f;

        // 干信号强度 -20~10 dB (默认0)
        public float mDryGain = 0.0f;

        // 立体声宽度[0,100]
        public float mStereoWidth = 0.0f;
    }

    // 响度补偿结构
    public static final class CompressorParam {
        // 噪音门限 [-40, 0]
        public int mThreshold = 0;

        // 补偿增益
        public int mMakeupGain = 0;

        // 压缩比
        public int mRatio = 0;

        // 压缩强度
        public int mKnee = 0;

        // Release时间控制 (必须大于0)
        public int mReleaseTime = 0;

        // 压缩时间 (必须大于0)
        public int mAttackTime = 0;
    }

    // Limter参数
    public static final class LimterParam {
        // 增益上限
        public float fCeiling = 0.0f;

        // 压缩阈值
        public float fThreshold = 0.0f;

        // 预增益
        public float fPreGain = 0.0f;

        // 释放时间
        public float fRelease = 0.0f;

        // 压缩时间
        public float fAttack = 0.0f;

        // 查看超前时间
        public float fLookahead = 0.0f;

        // 查看超前比率
        public float fLookaheadRatio = 0.0f;

        // RMS宽度
        public float fRMS = 0.0f;

        // 立体声链接
        public float fStLink = 0.0f;
    }

    /**
     * Receives notifications from YYLiveAPI once joinChannel registers it. msg.what picks the
     * notification kind and msg.obj must be the matching YYLiveNotification payload, because each
     * case casts it without a check. The engine is held weakly and fetched with get() wherever a
     * case needs engine state.
     */
    private static class NotificationHandler extends Handler {
          private final WeakReference<YYLiveRtcEngine> mRtcEngine;

           /**
            * Without a Looper argument, Handler binds to the Looper of the calling thread. create
            * must therefore run on a thread that has a Looper, or the Handler constructor throws.
            */
           public NotificationHandler(YYLiveRtcEngine RtcEngine){
               mRtcEngine = new WeakReference<YYLiveRtcEngine>(RtcEngine);
           }

           /**
            * Used by createWithLoop, so callbacks are delivered on the given Looper's thread
            * instead of the creating thread.
            */
           public NotificationHandler(YYLiveRtcEngine RtcEngine, Looper loop) {
        	   super(loop);
        	   mRtcEngine = new WeakReference<YYLiveRtcEngine>(RtcEngine);
           }

           @Override
          public void handleMessage(Message msg) {
               // Codes without a case fall to default and are dropped. Every mRtcEventHandler
               // callback below runs on this handler's thread.
               switch(msg.what) {
               // Publish status and publish run-time info (codes 0 and 1) are only logged and
               // raise no callback.
               case 0: {
                   YYLiveNotification.PublishStatusInfo info = (YYLiveNotification.PublishStatusInfo) msg.obj;
                   YYLiveLog.release(TAG, String.format("YYLiveNotification.PublishStatusInfo stream=%s status=%d",
                           info.getStreamName(), info.getStatus()));
                   break;
               }
               case 1: {
                   YYLiveNotification.PublishRunTimeInfo info = (YYLiveNotification.PublishRunTimeInfo) msg.obj;
                   YYLiveLog.info(TAG, String.format("YYLiveNotification.PublishRunTimeInfo stream=%s fps=%d bitrate=%d audioBitrate=%d resolution=%dx%d",
                           info.getStreamName(), info.getInfo().getFps(), info.getInfo().getBitrate(), info.getInfo().getAudioBitrate(),
                           info.getInfo().getWidth(), info.getInfo().getHeight()));
                   break;
               }
               case 2: {
                   YYLiveNotification.PlayStatusInfo info = (YYLiveNotification.PlayStatusInfo) msg.obj;
                   YYLiveLog.release(TAG, String.format("YYLiveNotification.PlayStatusInfo stream=%s status=%d",
                           info.getStream().streamName, info.getStatus()));
                   // Only play statuses 0, 2 and 4 raise callbacks. Join and leave are reported
                   // here only in thunder mode; in the other mode, leave is reported by
                   // leaveChannelThunderBolt.
                   switch (info.getStatus()) {
                       // Join success is reported with an elapsed time of 0, because this path
                       // does not use joinStart.
                       case 0:
                           if (mRtcEventHandler != null) {
                                if(mRtcEngine.get().getIsThunder()) {
                                    mRtcEventHandler.onJoinChannelSuccess(mRtcEngine.get().getMyUid(), mRtcEngine.get().getChannelName(), 0);
                                }
                           }
                           break;
                       case 2:
                           if (mRtcEventHandler != null) {
                                if(mRtcEngine.get().getIsThunder()) {
                                    YYLiveRtcEventHandler.RtcStats status = new YYLiveRtcEventHandler.RtcStats();
                                    mRtcEventHandler.onLeaveChannel(status);
                                }
                           }
                           break;
                       // Time to first frame is now minus the player's stored startSubscribeTime
                       // for the speaker; for example, subscribed at 1000 ms and rendered at 1350
                       // ms gives 350. Width and height come from the stored stream, which code 13
                       // keeps current. If the player has no record for the speaker, nothing is
                       // reported.
                       case 4:{
                           long renderTime = System.currentTimeMillis();
                           YYLiveStream playStream = info.getStream();
                           YYLiveStream findStream = YYLiveAPI.sharedInstance().getPlayer().getSubscribeStreamByUid(playStream.speakerUid);
                           if(findStream != null) {
                               int elapseTime = (int) (renderTime - findStream.startSubscribeTime);
                               mRtcEventHandler.onFirstRemoteVideoFrame(findStream.speakerUid, elapseTime, findStream.width, findStream.height);
                           }
                           break;
                       }
                       default:break;
                   }
                   break;
               }
               // Flattens the volume map into one item per actual speaker uid, each copying its
               // entry's volume and pts. For example, an entry with volume 30 and speakers 7 and
               // 8, plus an entry with volume 50 and speaker 9, gives three items and maxVol 50.
               // maxVol starts at 0, so it stays 0 if no volume is above 0.
               case 5: {
                   YYLiveNotification.AudioVolumeInfo info = (YYLiveNotification.AudioVolumeInfo) msg.obj;
                   if(info.getVolumeInfos() != null) {
                       int maxVol = 0;
                       int index = 0;
                       ArrayList<YYLiveRtcEventHandler.AudioVolumeInfo> volInfos = new ArrayList<YYLiveRtcEventHandler.AudioVolumeInfo>();

                       for(Map.Entry<Long, YYLiveNotification.YYVolumeInfo> entry : info.getVolumeInfos().entrySet()) {
                           if(entry.getValue().mActualSpeakerUidList != null && !entry.getValue().mActualSpeakerUidList.isEmpty()) {
                               for(long uid : entry.getValue().mActualSpeakerUidList) {
                                   YYLiveRtcEventHandler.AudioVolumeInfo volInfo = new YYLiveRtcEventHandler.AudioVolumeInfo();
                                   // In string-uid mode the int uid is mapped back through
                                   // mUidToStringMap, which code 9 fills. Speakers with no mapping
                                   // yet are skipped rather than reported by number.
                                   if (mRtcEngine.get().mIs32bitUid) {
                                       volInfo.uid = Long.toString(uid);
                                   } else {
                                       volInfo.uid = mRtcEngine.get().getStringUid((int) uid);
                                       if(volInfo.uid == null || volInfo.uid.isEmpty()) {
                                           continue;
                                       }
                                   }
                                   volInfo.volume = entry.getValue().mVolume;
                                   volInfo.pts = (int)entry.getValue().mPts;
                                   if(maxVol < volInfo.volume) {
                                       maxVol = volInfo.volume;
                                   }
                                   ++index;
                                   volInfos.add(volInfo);

                                   // s_playVolumeNotifyCount rises once per delivered callback, so
                                   // every kept speaker of each 200th callback is logged, starting
                                   // with the first. index counts only kept speakers, so it logs
                                   // their 1-based position in the list.
                                   if((s_playVolumeNotifyCount % 200 == 0)) {
                                       YYLiveLog.release(TAG, String.format("YYLiveNotification.AudioPlayVolume, [%d] uid %s, volume %d",
                                               index, volInfo.uid, volInfo.volume));
                                   }
                               }
                           }
                       }

                       int volSize = volInfos.size();
                       // No callback is made when every speaker was skipped, and the counter is
                       // bumped only when a handler actually receives the array.
                       if(volSize > 0) {
                           YYLiveRtcEventHandler.AudioVolumeInfo[] volList = new YYLiveRtcEventHandler.AudioVolumeInfo[volSize];
                           for(int i=0; i<volSize; ++i)
                           {
                               volList[i] = volInfos.get(i);
                           }
                           if (mRtcEventHandler != null) {
                               mRtcEventHandler.onAudioVolumeIndication(volList, maxVol);
                               s_playVolumeNotifyCount++;
                           }
                       }
                   }
                   break;
               }
               // Either the auth stream or the auth group may be absent, so each is logged as
               // "null" when missing. The callback receives isPublishAuth together with the result
               // code.
               case 6: {
                   YYLiveNotification.BizAuthResult info = (YYLiveNotification.BizAuthResult) msg.obj;
                   YYLiveLog.release(TAG, String.format("YYLiveNotification.BizAuthResult stream=%s group=%s result=%d",
                           info.getAuthStream()!=null?info.getAuthStream().streamName:"null", info.getAuthGroup()!=null?info.getAuthGroup().groupName:"null", info.getBizAuthResult()));
                   if (mRtcEventHandler != null) {
                               mRtcEventHandler.onBizAuthResult(info.isPublishAuth(), info.getBizAuthResult());
                        }
                   break;
               }
               case 7: {
                    YYLiveNotification.SdkAuthResult info = (YYLiveNotification.SdkAuthResult) msg.obj;
                    YYLiveLog.release(TAG, String.format("YYLiveNotification.SdkAuthResult appId=%d uid=%d result=%d",
                            info.getAppId(), info.getUid(), info.getSdkAuthResult()));
                   if (mRtcEventHandler != null) {
                               mRtcEventHandler.onSdkAuthResult(info.getSdkAuthResult());
                        }
                   break;
               }
               // Fills the int-to-string uid map used by codes 5 and 14 and by uid lookups in the
               // mute and volume methods. addUid2String first drops any older int key mapped to
               // the same string.
               case 9: {
                   YYLiveNotification.UidInt2String info = (YYLiveNotification.UidInt2String) msg.obj;
                   mRtcEngine.get().addUid2String(info.getUidInt(), info.getUidString());
                   YYLiveLog.release(TAG, String.format("YYLiveNotification.UidInt2String uid=%d str=%s",
                           info.getUidInt(), info.getUidString()));
                   break;
               }
               // Stores the new size in the player's subscribe record before notifying, so a later
               // first-frame report (play status 4) for that speaker uses it. The second argument
               // of onVideoSizeChanged is passed as 0.
               case 13: {
                    YYLiveNotification.ResolutionChangeInfo info = (YYLiveNotification.ResolutionChangeInfo) msg.obj;
                    YYLiveAPI.sharedInstance().getPlayer().setSubscribeStreamWHByUid(info.getStream().speakerUid, info.getWidth(), info.getHeight());
                    mRtcEventHandler.onVideoSizeChanged(info.getStream().speakerUid, 0, info.getWidth(), info.getHeight());
                    break;
               }
               // Unlike code 5, an unmapped uid in string mode is not skipped here. It falls back
               // to the decimal text of the number, so 4321 becomes "4321".
               case 14: {
                   YYLiveNotification.AudioDataInfo info = (YYLiveNotification.AudioDataInfo) msg.obj;
                   long uid = info.getUid();
                   String strUid;
                   if (mRtcEngine.get().mIs32bitUid) {
                        strUid = Long.toString(uid);
                   } else {
                        strUid = mRtcEngine.get().getStringUid((int) uid);
                        if(strUid == null || strUid.isEmpty()) {
                            strUid = Long.toString(uid);
                            if(strUid == null || strUid.isEmpty()) {
                             return;
                            }
                        }
                   }

                   int duration = info.getDuration();
                   int cpt = info.getCpt();
                   int pts = info.getPts();
                   byte[] data = info.getData();
                   int len = 0;
                   // Null data is still passed to the callback; only the logged length falls back
                   // to 0.
                   if (null != data) {
                       len = data.length;
                   }

                   // s_playDataNotifyCount rises on every message, even when no handler is set, so
                   // every 500th message is logged, starting with the first.
                   if (s_playDataNotifyCount % 500 == 0) {
                       YYLiveLog.release(TAG, String.format("YYLiveNotification.AudioPlayData,cpt:%d,pts:%d, len:%d", cpt, pts, len));
                   }
                   s_playDataNotifyCount++;
                   if(mRtcEventHandler != null) {
                       mRtcEventHandler.onAudioPlayData(data, cpt, pts, strUid, duration);
                   }
                   break;
               }
               case 15: {
                   YYLiveNotification.AudioPlaySpectrumData info = (YYLiveNotification.AudioPlaySpectrumData) msg.obj;
                   if(mRtcEventHandler != null) {
                       mRtcEventHandler.onAudioPlaySpectrumData(info.getData());
                   }
                   break;
               }
               case 16: {
                   YYLiveNotification.AudioCapturePcmData info = (YYLiveNotification.AudioCapturePcmData) msg.obj;
                   if(mRtcEventHandler != null) {
                       mRtcEventHandler.onAudioCapturePcmData(info.getData(), info.getDataSize(), info.getSampleRate(), info.getChannel());
                   }
                   break;
               }
               // Code 4 is capture volume. The (int) cast keeps only the low 32 bits of mCpt for
               // the callback.
               case 4: {
                   YYLiveNotification.YYAudioCaptureVolume info = (YYLiveNotification.YYAudioCaptureVolume) msg.obj;
                   if(mRtcEventHandler != null) {
                       mRtcEventHandler.onCaptureVolumeIndication(info.mVolume, (int) info.mCpt, info.mMicVolume);
                   }
                   break;
               }
               // The sender uid is always formatted as decimal text here, without the string-uid
               // mapping that codes 5 and 14 use.
               case 17: {
                    YYLiveNotification.UserAppMsgData info = (YYLiveNotification.UserAppMsgData) msg.obj;
                   long uid = info.getUid();
                   String strUid = Long.toString(uid);

                   if(mRtcEventHandler != null) {
                       mRtcEventHandler.onRecvUserAppMsgData(info.getData(), strUid);
                   }
                   break;
               }
               case 18: {
                    YYLiveNotification.AppMsgDataFailedStatus info = (YYLiveNotification.AppMsgDataFailedStatus) msg.obj;
                    YYLiveLog.info(TAG, String.format("YYLiveNotification.AppMsgDataFailedStatus status=%d",
                           info.getFailedStatus()));
                   if(mRtcEventHandler != null) {

                       mRtcEventHandler.onSendAppMsgDataFailedStatus(info.getFailedStatus());
                   }
                   break;
               }
               case 19:{
                   YYLiveNotification.AudioRenderPcmData info = (YYLiveNotification.AudioRenderPcmData)msg.obj;
                   if(mRtcEventHandler != null) {
                       mRtcEventHandler.onAudioRenderPcmData(info.getData(),info.getDataSize(),info.getDuration(),info.getChannel(),info.getSampleRate());
                   }
                   break;
               }
               // Code 22 is logged stream by stream and has no other effect.
               case 22: {
                   YYLiveNotification.PublishChannelStreamInfo info  = (YYLiveNotification.PublishChannelStreamInfo)msg.obj;
                   YYLiveLog.info(TAG,"*************** (Not deal in thunderbolt)PublishChannelStreamInfo ***************");
                   YYLiveLog.info(TAG, "YYLiveNotification.PublishChannelStreamInfo channelID:" + info.getChannelId() + " streams:" + info.getStreams().size());
                   for(YYLiveStream oneStream : info.getStreams()) {
                       YYLiveLog.info(TAG, String.format("YYLiveNotification.PublishChannelStreamInfo stream name:%s speak id:%d appid:%d", oneStream.streamName, oneStream.speakerUid, oneStream.appId));
                   }
                   YYLiveLog.info(TAG,"*************** *********************************************** ***************");
                   break;
               }
               // Hands the request URL and target to the https helper built in createRtcEngine.
               // Once resetRtcEngine clears that helper, the request is dropped.
               case 23:{
                   YYLiveNotification.InitiateHttpsRequest info  = (YYLiveNotification.InitiateHttpsRequest)msg.obj;
                   String reqUrl = info.getReqUrl();
                   int target = info.getTarget();
                   YYLiveLog.info(TAG, String.format("YYLiveNotification.InitiateHttpsRequest reqUrl=%s target=%d", reqUrl,target));
                   if(mHttpsRequestHandler != null){
                       mHttpsRequestHandler.send(reqUrl,target);
                   }
                   break;
               }
               // After logging each announced stream, passes the notification to onStreamsNotify,
               // which acts on it only when the channel id equals the joined channel name.
               case 24: {
                     YYLiveNotification.StreamsNotify info = (YYLiveNotification.StreamsNotify) msg.obj;
                     YYLiveLog.info(TAG,"*************** kYYLiveAPINotification_StreamsNotify ***************");
                     YYLiveLog.info(TAG, "YYLiveNotification.StreamsNotify channelID:" + info.getChannelId() + " streams:" + info.getStreams().size());
                     for(YYLiveStream oneStream : info.getStreams()) {
                         YYLiveLog.info(TAG, String.format("YYLiveNotification.StreamsNotify stream name:%s speak id:%d appid:%d", oneStream.streamName, oneStream.speakerUid, oneStream.appId));
                     }
                     YYLiveLog.info(TAG,"*************** *********************************************** ***************");
                     mRtcEngine.get().onStreamsNotify(info);
                     break;
               }

               default:break;
               }
          }
    }

    /**
     * Returns the name stored by joinChannel; leaveChannel does not clear it.
     */
    public String getChannelName() {
        return mChannelName;
    }

    /**
     * Returns the uid text given to joinChannel, even in 32-bit mode, where the parsed number is
     * kept separately in mMyUid.
     */
    public String getMyUid() {
        return mMyStrUid;
    }

    /**
     * These fields are static, so the event handler and https helper set by the first create
     * outlive any instance until resetRtcEngine clears them. NotificationHandler reads
     * mRtcEventHandler directly.
     */
    private static YYLiveRtcEventHandler     mRtcEventHandler         = null;
    private static YYLiveHttpsRequestHandler mHttpsRequestHandler     = null;
    /**
     * Kept so that each create can build the shared preview view; resetRtcEngine clears it.
     */
    private static Context appContext                                = null;

    /**
     * INSTANCE is not final: destroy sets it to null, and createRtcEngine builds a new engine on
     * the next create.
     */
    private static class SingletonHolder{
        private static YYLiveRtcEngine INSTANCE = new YYLiveRtcEngine();
    }

    private YYLiveRtcEngine() {
    }
    
    /**
     * Shared by create and createWithLoop. The null check rebuilds the engine after destroy. The
     * native setup runs only while mIsInited is false, so arguments passed on later calls have no
     * effect until destroy.
     */
    private static synchronized YYLiveRtcEngine createRtcEngine(Context context, String appId, long sceneId, YYLiveRtcEventHandler handler) {
    	if(SingletonHolder.INSTANCE == null) {
    		SingletonHolder.INSTANCE = new YYLiveRtcEngine();
    	}
        if (!mIsInited) {
            mRtcEventHandler = handler;
            mHttpsRequestHandler = new YYLiveHttpsRequestHandler();
            // Integer.parseInt throws NumberFormatException for a non-decimal appId or one beyond
            // int range, such as "3000000000". This happens before mIsInited is set, so the next
            // call runs the setup again. The event handler assigned just above stays set in that
            // case.
            sMyAppId = Integer.parseInt(appId);
            sMySceneId = sceneId;
            
            // Both native libraries are loaded before initWithAppId runs, once per setup.
            System.loadLibrary("ffmpeg-neon");
            System.loadLibrary("Ittiamhevcdec");

            YYLiveAPI.sharedInstance().initWithAppId(sMyAppId, sMySceneId, context);
            mIsInited = true;
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * The NotificationHandler is built only when none exists. It therefore stays bound to the
     * first caller's thread and engine until resetRtcEngine clears mHandler.
     */
    public static synchronized YYLiveRtcEngine create(Context context, String appId, long sceneId, YYLiveRtcEventHandler handler){
        YYLiveRtcEngine rtcEngine = createRtcEngine(context, appId, sceneId, handler);
        if(mHandler == null) {
            mHandler =  new NotificationHandler(rtcEngine);
        }

//      Initialize a Preview View Instance;
        appContext = context;
        // Each call builds a new shared preview view, replacing the one that startPreview and
        // setupLocalVideo attach to containers.
        staticYYLivePreview = new YYLivePreviewView(appContext);
        return rtcEngine;
    }

    /**
     * Runs for each StreamsNotify message of the joined channel. It first splits the announced
     * streams by kind. When either isAccept flag is false, it then recomputes which streams play.
     * Next it diffs the announced streams against wholeStreams to report remote mutes and unmutes,
     * and last it reports join success once per join.
     */
    public void onStreamsNotify(YYLiveNotification.StreamsNotify streamInfo) {
        if (streamInfo.getChannelId().equals(mChannelName)) {
            //notify steams
            ArrayList<YYLiveStream> channelStreams = new ArrayList<YYLiveStream>(0);
            ArrayList<YYLiveStream> videoStreams = new ArrayList<YYLiveStream>(0);
            ArrayList<YYLiveStream> audioStreams = new ArrayList<YYLiveStream>(0);
            for (YYLiveStream oneStream : streamInfo.getStreams()) {
                // Own streams are left out of channelStreams but still sorted into the video and
                // audio lists, where removing them later is a no-op. In string-uid mode the own
                // uid need not be a number: a speaker is matched by its mapped string uid, or by
                // its decimal number.
                boolean isSelf = mIs32bitUid ? mMyUid == oneStream.speakerUid
                        : mMyStrUid.equals(getStringUid((int) oneStream.speakerUid))
                        || mMyStrUid.equals(String.valueOf(oneStream.speakerUid));
                if (!isSelf) {//exclude self;
                    channelStreams.add(oneStream);
                }
                if (oneStream.bVideo) {
                    videoStreams.add(oneStream);
                } else {
                    audioStreams.add(oneStream);
                }
            }

            //balance streams
            ArrayList<YYLiveStream> newStreams = new ArrayList<YYLiveStream>(0);
            ArrayList<YYLiveStream> addStreams = new ArrayList<YYLiveStream>(0);
            ArrayList<YYLiveStream> stopStreams = new ArrayList<YYLiveStream>(0);
            Map<String, YYLiveStream> sMap = new HashMap<String, YYLiveStream>(0);

            //for newStream
            ArrayList<YYLiveStream> inStreams = new ArrayList<YYLiveStream>(0);
            ArrayList<YYLiveStream> outStreams = new ArrayList<YYLiveStream>(0);

            //Receive Video & Audio
            if (isAcceptRemoteVideo == false || isAcceptRemoteAudio == false) {
                // Video streams are dropped from the candidates when isAcceptRemoteVideo is true
                // or video is disabled; the audio check below works the same way. channelStreams
                // itself loses these streams, so they are also kept out of wholeStreams further
                // down.
                if (isAcceptRemoteVideo == true || isEnableVideo == false) {
                    //remove all video streams;
                    for (YYLiveStream oneStream : videoStreams) {
                        channelStreams.remove(oneStream);
                    }

                }

                if (isAcceptRemoteAudio == true || isEnableAudio == false) {
                    //remove audio streams;
                    for (YYLiveStream oneStream : audioStreams) {
                        channelStreams.remove(oneStream);
                    }
                }

                // Keyed by stream name, so when two announced streams share a name only the later
                // one is kept.
                for (YYLiveStream oneStream : channelStreams) {
                    sMap.put(oneStream.streamName, oneStream);
                }


                // Streams muted per uid stay off the candidate list while they are still
                // announced.
                for (YYLiveStream oneStream : blackStreams) {
                    YYLiveStream findStream = sMap.get(oneStream.streamName);
                    if (findStream != null) {
                        sMap.remove(oneStream.streamName);
                    }
                }

                // A playing stream that is still a candidate is kept, using the newly announced
                // object, while one that is no longer a candidate goes to stopStreams. Each kept
                // stream leaves sMap, so only new streams remain there.
                for (YYLiveStream oneStream : anchorStreams) {

                    YYLiveStream findStream = sMap.get(oneStream.streamName);
                    if (findStream != null) {
                        newStreams.add(findStream);
                        sMap.remove(findStream.streamName);
                        continue;
                    }
                    stopStreams.add(oneStream);
                }

                // Candidates left in sMap are new streams. A new video stream takes the view and
                // render mode of the canvas whose uid, parsed as decimal, equals its speaker uid;
                // Long.parseLong throws NumberFormatException for a non-decimal canvas uid. A new
                // stream is started only if the mute-all flag for its kind is off.
                for (Map.Entry<String, YYLiveStream> entry : sMap.entrySet()) {
                    YYLiveStream newS = entry.getValue();
                    if (newS.bVideo && remoteCanvas != null) {
                        for (YRVideoCanvas oneCanvas : remoteCanvas) {
                            if (Long.parseLong(oneCanvas.mUid, 10) == newS.speakerUid) {
                                newS.toView = oneCanvas.mView;
                                newS.scaleMode = oneCanvas.mRenderMode;
                            }
                        }
                    }
                    if (newS.bVideo && isMuteAllVideo == false) {
                        addStreams.add(newS);
                    }
                    if (!newS.bVideo && isMuteAllAudio == false) {
                        addStreams.add(newS);
                    }
                }
                // Streams are stopped before new ones start, and each API call is made only for a
                // non-empty list.
                if (stopStreams.size() > 0) {
                    YYLiveAPI.sharedInstance().getPlayer().stopPlayStreams(stopStreams, null);
                }

                if (addStreams.size() > 0) {
                    YYLiveAPI.sharedInstance().getPlayer().startPlayStreams(addStreams, null);
                }

                for (YYLiveStream oneStream : addStreams) {
                    newStreams.add(oneStream);
                }

                // anchorStreams becomes the kept streams plus those just started. New streams held
                // back by a mute-all flag are not tracked as playing, so a later
                // muteAll...Streams(false) can start them from wholeStreams.
                anchorStreams.clear();
                anchorStreams = newStreams;
            }
            //step1. get the whole Streams(black and notPlaying);

            //for new api onstreamsNotify
            Map<String, YYLiveStream> wMap = new HashMap<String, YYLiveStream>(0);
            for (YYLiveStream oneStream : channelStreams) {
                wMap.put(oneStream.streamName, oneStream);
            }

            for (YYLiveStream oneStream : wholeStreams) {
                YYLiveStream findStream = wMap.get(oneStream.streamName);
                if (findStream == null) {
                    outStreams.add(oneStream);
                }else{
                    wMap.remove(oneStream.streamName);
                }
            }

            for (Map.Entry<String, YYLiveStream> entry : wMap.entrySet()) {
                YYLiveStream newS = entry.getValue();
                inStreams.add(newS);
            }

            // Changes are applied and reported only once the join is complete. On the notification
            // that completes it, isJoinChannel is still false here, so wholeStreams is left
            // unchanged and those streams are reported as unmuted on the next notification
            // instead.
            if ((isJoinChannel == true)) {
                // A stream that disappeared is removed from wholeStreams and reported as muted,
                // with its speaker uid as decimal text.
                for (YYLiveStream oneStream : outStreams) {
                    wholeStreams.remove(oneStream);
                    if (oneStream.bVideo) {
                        YYLiveLog.info("yrtc", "didVideoMuted id:" + oneStream.speakerUid + " isMute:" + true);
                        mRtcEventHandler.didVideoMuted(String.valueOf(oneStream.speakerUid), true);
                    } else {
                        YYLiveLog.info("yrtc", "didAudioMuted id:" + oneStream.speakerUid + " isMute:" + true);
                        mRtcEventHandler.didAudioMuted(String.valueOf(oneStream.speakerUid), true);
                    }
                }

                // A new stream takes its speaker's canvas, if one is registered, before it joins
                // wholeStreams and is reported as unmuted.
                for (YYLiveStream oneStream : inStreams) {
                    if (oneStream.bVideo && remoteCanvas != null) {
                        for (YRVideoCanvas oneCanvas : remoteCanvas) {
                            if (Long.parseLong(oneCanvas.mUid, 10) == oneStream.speakerUid) {
                                oneStream.toView = oneCanvas.mView;
                                oneStream.scaleMode = oneCanvas.mRenderMode;
                            }
                        }
                    }
                    wholeStreams.add(oneStream);
                    if (oneStream.bVideo) {
                        YYLiveLog.info("yrtc", "didVideoMute id:" + oneStream.speakerUid + " isMute:" + false);
                        mRtcEventHandler.didVideoMuted(String.valueOf(oneStream.speakerUid), false);
                    } else {
                        YYLiveLog.info("yrtc", "didAudioMuted id:" + oneStream.speakerUid + " isMute:" + false);
                        mRtcEventHandler.didAudioMuted(String.valueOf(oneStream.speakerUid), false);
                    }
                }

            }

            joinEnd = System.currentTimeMillis();
            // joinChannel sets needNotify and this block clears it, so join success fires once per
            // join. The elapsed time runs from the end of joinChannel: joinStart 10000 and joinEnd
            // 10420 give 420. This is the only place isJoinChannel becomes true.
            if ((isJoinChannel == false) && needNotify == true) {
                int elapsed = (int) (joinEnd - joinStart);
                isJoinChannel = true;
                needNotify = false;
                mRtcEventHandler.onJoinChannelSuccess(mMyStrUid, mChannelName, elapsed);
            }
        }
    }

    /**
     * Same as create(), but the notification handler runs on the given Looper. If a handler
     * already exists, loop is ignored.
     */
    public static synchronized YYLiveRtcEngine createWithLoop(Context context, String appId, long sceneId, YYLiveRtcEventHandler handler, Looper loop){
    	YYLiveRtcEngine rtcEngine = createRtcEngine(context, appId, sceneId, handler);
        if(mHandler == null) {
            mHandler =  new NotificationHandler(rtcEngine, loop);
        }
        appContext = context;
        staticYYLivePreview = new YYLivePreviewView(appContext);
        return rtcEngine;
    }

    /**
     * Runs the teardown only once per create. leaveChannel goes first because it needs the API
     * before deInit and mRtcEventHandler before resetRtcEngine clears it. INSTANCE is then
     * dropped, so the next create builds a new engine.
     */
    public static synchronized void destroy() {
        if(mIsInited) {
            SingletonHolder.INSTANCE.leaveChannel();
            YYLiveAPI.sharedInstance().deInit();
            mIsInited = false;

            SingletonHolder.INSTANCE.resetRtcEngine();
            SingletonHolder.INSTANCE = null;
        }
    }
    
    // base init functions
    public static String getSdkVersion() {
        return YYLiveAPI.sharedInstance().getVersion();
    }

	/**
	 * Set by createRtcEngine; at join, sMyAppId also becomes the appId of the channel and of the
	 * audio group.
	 */
	private static int sMyAppId = 0;
	private static long sMySceneId = 0;
	/**
	 * Parsed from the uid only in 32-bit mode; otherwise it keeps its earlier value.
	 */
	private long mMyUid = 0;
	/**
	 * Maps the int uids the API reports to the string uids used in string-uid mode. Every access
	 * is synchronized on the engine, because NotificationHandler fills the map while public
	 * methods, which may run on other threads, read it.
	 */
	private Map<Integer, String> mUidToStringMap = new HashMap<Integer, String>();
	/**
	 * Chooses how uids are exchanged with the API and callbacks: parsed numbers when true, strings
	 * mapped through mUidToStringMap when false.
	 */
	private boolean mIs32bitUid = false;
	private String mMyStrUid = "";
	private static String mLogPath = "";
	/**
	 * Filter level stored by setLogFilter and passed on the next enableLog call.
	 */
	private static int mLogLevel = 0;
	private static IYYLogCallback mYyLogCallback = null;

	/**
	 * Thunder-mode state: true from the group subscription in joinChannelThunder until
	 * tryStopSubscribe removes it.
	 */
	private boolean mBGroupSubscribe = false;
	/**
	 * True while local audio is sent: a stream publish in thunder mode, or an enabled audio track
	 * on the publish channel otherwise.
	 */
	private boolean mBAudioPublish = false;
	private boolean mBVideoPublish = false;
	/**
	 * Name of the audio stream published in thunder mode; enableAudio builds it and it is cleared
	 * when publishing stops.
	 */
	private String mStringName = "";
	private String mVideoStringName = "";
	private int mChannelAppId = 0;
	private String mChannelName = "";
	/**
	 * Profiles and modes kept for enableAudio, which passes them to the publisher or the publish
	 * channel.
	 */
	private int mChannelProfile = 0;
	private int mAudioProfile = 0;
	private int mCommutMode = 0;
	private int mScenarioMode = 0;
	private boolean mBEnablePlayDataIndication = false;
	/**
	 * Static counters used only to throttle logging in NotificationHandler; resetRtcEngine zeroes
	 * them.
	 */
	private static int s_playVolumeNotifyCount = 0;
	private static int s_playDataNotifyCount = 0;
    private static NotificationHandler mHandler = null;
    /**
     * Copies of the effect settings, stored by the setters below after validation and restored to
     * defaults by resetRtcEngine.
     */
    private int[] mEqGains = new int[11];
    private boolean mBEnableEqualizer = false;
    private boolean mBEnableCompressor = false;
    private boolean mBEnableLimiter = false;
    private boolean mBEnableReverbEx = false;
    private ReverbExParameter mReverbExGains = new ReverbExParameter();
    private CompressorParam mCompressorGains = new CompressorParam();
    private LimterParam mLimiterGains = new LimterParam();
    /**
     * TreeSet uses natural ordering, so YYLiveAudioFilePlayer must be Comparable for add to
     * succeed. The set lets resetRtcEngine destroy every player that is still alive.
     */
    private Set<YYLiveAudioFilePlayer> mAudioFilePlayerSet = new TreeSet<YYLiveAudioFilePlayer>();

    /**
     * A null or empty path turns logging off. The level sent is the one stored by an earlier
     * setLogFilter, so the filter must be set first to take effect here. Always returns 0.
     */
    public static int setLogFile(String filePath) {
        mLogPath = filePath;
        if(filePath == null || filePath.isEmpty()) {
            YYLiveAPI.enableLog(false, mLogLevel, mLogPath, null);
        } else {
            YYLiveAPI.enableLog(true, mLogLevel, mLogPath, null);
        }
        return 0;
    }

	/**
	 * Enables logging through the callback with an empty path, or disables logging when the
	 * callback is null. Uses the filter level from setLogFilter and always returns 0.
	 */
	public static int setLogCallback(IYYLogCallback callback) {
		mYyLogCallback = callback;
		if (mYyLogCallback != null) {
			YYLiveAPI.enableLog(true, mLogLevel, "", mYyLogCallback);
		}
		else {
			YYLiveAPI.enableLog(false, mLogLevel, "", mYyLogCallback);
		}
		return 0;
	}
    
    /**
     * Only stores the level; it reaches the native log on the next setLogFile or setLogCallback.
     */
    public static int setLogFilter(int filter) {
        mLogLevel = filter;
        return 0;
    }

	/**
	 * Overrides the scene id given to create, in both the cached static and the API.
	 */
	public void setSceneId(long sceneId) {
		sMySceneId = sceneId;
		YYLiveAPI.sharedInstance().setSceneId(sceneId);
	}

	/**
	 * Must run before the join completes, since it returns -2 once isJoinChannel is set; it
	 * decides the mode joinChannel uses. Channel profiles 1, 3 and 4 turn low latency on, while 0
	 * and any other value turn it off. For example, (YR_PROFILE_ONLY_AUDIO, 3) selects thunder
	 * mode with low latency. On success it returns the profile argument itself.
	 */
	public int setChannelProfile(int profile, int channelProfile) {
        YYLiveLog.release("yrtc", "setChannelProfile: profile=%d channelProfile:%d", profile, channelProfile);
	    if(isJoinChannel) {
	    	return -2;
	    }
	    if (profile == YYConstant.YYLiveRtcProfile.YR_PROFILE_ONLY_AUDIO) {
	        isThunder = true;
	    } else {
	        isThunder = false;
	    }

		mChannelProfile = channelProfile;
		boolean bLowLatency = false;
		switch(mChannelProfile) {
		case 0:
			bLowLatency = false;
			break;
		case 1:
			bLowLatency = true;
			break;
		case 3:
			bLowLatency = true;
			break;
	    case 4:
			bLowLatency = true;
			break;
		default:
			break;
		}

		YYLiveAPI.sharedInstance().setChannelProfile(mChannelProfile);
		YYLiveAPI.sharedInstance().enableLowLatency(bLowLatency);

		return profile;
	}

    /**
     * Codes 0, 1 and 2 map to the default, foreign and reserved area types. Any other code still
     * applies the default area type but returns -1, so setArea(7) sends YYAREA_DEFAULT and returns
     * -1.
     */
    public int setArea(int area) {
        YYLiveLog.release("yrtc", "setArea: area=%d", area);
        int iResult = 0;
        int transSdkArea = YYConstant.YYAreaType.YYAREA_DEFAULT;
		switch (area) {
        case 0:
            transSdkArea = YYConstant.YYAreaType.YYAREA_DEFAULT;
			break;
        case 1:
            transSdkArea = YYConstant.YYAreaType.YYAREA_FOREIGN;
			break;
        case 2:
            transSdkArea = YYConstant.YYAreaType.YYAREA_RESERVED;
			break;
		default:
			iResult = -1;
			break;
		}
        YYLiveAPI.sharedInstance().setAreaType(transSdkArea);
		return iResult;
	}

	/**
	 * Checks run in this order: an invalid channel name gives -1, an empty uid -2, and an
	 * unparsable uid in 32-bit mode -4. The uid text and mode are stored before the parse, so a -4
	 * return leaves them changed. A return of 0 means the join requests were sent; isJoinChannel
	 * is set later by onStreamsNotify.
	 */
	public int joinChannel(byte token[], String channelName, String info, String uid, boolean is32bitUid) {
	    YYLiveLog.release("yrtc", "joinChannel: channelName=%s, uid=%s, is32bitUid=%b, token=%s, info=%s",
                getPrintString(channelName), getPrintString(uid), is32bitUid, getPrintString(token), getPrintString(info));
	    if (isValidChannelStream(channelName) == false) {
	    	return -1;
	    }

	    if (uid == null || uid.isEmpty()) {
	    	return -2;
	    }

	    mMyStrUid = uid;
	    mIs32bitUid = is32bitUid;

	    if (mIs32bitUid) {
	    	try {
	    		mMyUid = Long.parseLong(uid);
		    }
	        catch (NumberFormatException exception) {
	            return -4;
	        }
	    }

		mChannelName = channelName;
		mChannelAppId = sMyAppId;

        if(isThunder) {
            YYLiveNative.setVoiceOnlySdk(true);
        } else {
            YYLiveNative.setVoiceOnlySdk(false);
        }


        // The handler is registered again on every join, before the token and join requests go
        // out.
        YYLiveAPI.sharedInstance().registerNotificationHandler(mHandler);

        YYLiveAPI.sharedInstance().updateToken(token);
		// Add set channel name
		YYLiveNative.setChannelName(mChannelName);
		if (mIs32bitUid) {
			YYLiveAPI.sharedInstance().joinMedia(mMyUid);
		} else {
			YYLiveAPI.sharedInstance().joinMedia(mMyStrUid, 0L, 0L);
		}
        YYLiveAPI.sharedInstance().setUserRole(YYConstant.YYUserRole.YYUSER_ROLE_ANCHOR);
        // The mode chosen by setChannelProfile decides between subscribing to the channel's audio
        // group and joining the channel.
        if (isThunder) {
            joinChannelThunder();
        } else {
            joinChannelThunderBolt();
        }
        // joinStart is taken after the join calls return, and needNotify arms the one-time join
        // success in onStreamsNotify.
        joinStart = System.currentTimeMillis();
        needNotify = true;

		return 0;
	}

	/**
	 * Subscribes to the audio group named "g_" plus the channel name with the channel appId;
	 * "room1" gives "g_room1". A second call while subscribed returns false and sends nothing. The
	 * needNotify it clears is set again by joinChannel right after it returns.
	 */
	private boolean joinChannelThunder() {
		if (mBGroupSubscribe) {
			return false;
		}

		ArrayList<YYLiveGroup> audioGroup = new ArrayList<YYLiveGroup>(0);
		YYLiveGroup oneGroup = new YYLiveGroup();
		oneGroup.appId = mChannelAppId;
		oneGroup.groupName = "g_" + mChannelName;
		audioGroup.add(oneGroup);
		YYLiveAPI.sharedInstance().getPlayer().startPlayStreams(null, audioGroup);

		mBGroupSubscribe = true;
		needNotify = false;

		return true;
	}

    /**
     * isBoltJoin records whether the API accepted the join. The method returns true either way,
     * and joinChannel ignores its result.
     */
    private boolean joinChannelThunderBolt() {
        boolean res = YYLiveAPI.sharedInstance().joinChannel(mChannelName, mMyStrUid, YYConstant.YYUserRole.YYUSER_ROLE_ANCHOR);
        if (res) {
        	isBoltJoin = true;
        }
    	return true;
    }

	/**
	 * Accepts 1 to 64 UTF-16 units, each one of A-Z, a-z, 0-9, '-' or '_'. Example: "room_01"
	 * passes, while "room 01" and a 65-character name fail. A surrogate pair yields a code point
	 * above 'z' and fails.
	 */
	private boolean isValidChannelStream(String channelName) {
		if (channelName == null || channelName.isEmpty()) {
			return false;
		}

		int length = channelName.length();
		if (length > 64) {
			return false;
		}

        int validCharCount = 0;
		for (int i = 0; i < length; i++) {
			int codePoint = Character.codePointAt(channelName, i);
			if (codePoint == '-' || codePoint == '_'
					|| (codePoint >= '0' && codePoint <= '9')
					|| (codePoint >= 'A' && codePoint <= 'Z')
					|| (codePoint >= 'a' && codePoint <= 'z')) {
				validCharCount ++;
			}
		}

        if(validCharCount == length)
            return true;

		YYLiveLog.error("yrtc", "found invalid char in channelname!");
		return false;
	}

	/**
	 * In thunderbolt mode, returns -2 unless the join completed. Thunder mode always proceeds, and
	 * the -1 its helper returns when nothing is subscribed is ignored. Canvases and stream lists
	 * are cleared only in thunderbolt mode, while the uid map, saved accompany type and join flag
	 * are reset in both modes.
	 */
	public int leaveChannel() {
		YYLiveLog.release("yrtc", "leaveChannel");
        if (isThunder) {
        	leaveChannelThunder();
        } else {
            if(!isJoinChannel) {
                return -2;
            }
            leaveChannelThunderBolt();
		    remoteCanvas.clear();
            wholeStreams.clear();
            anchorStreams.clear();
            blackStreams.clear();
        }

		removeAllUid2String();
		accompanyType = -1;
		isJoinChannel = false;

		return 0;
	}

	/**
	 * Stops publishing before dropping the group subscription, then leaves media. This path raises
	 * no leave callback itself; NotificationHandler does that on play status 2.
	 */
	private int leaveChannelThunder() {
		if (!mBGroupSubscribe) {
			return -1;
		}

		tryStopPublish();
		tryStopSubscribe();

		YYLiveAPI.sharedInstance().leaveMedia();
		mBGroupSubscribe = false;

		return 0;
	}

	/**
	 * Stops audio publish and playback, then video playback, publish and preview, before leaving
	 * the channel. onLeaveChannel is raised at once with an empty RtcStats, so mRtcEventHandler
	 * must be set.
	 */
	private int leaveChannelThunderBolt() {
		tryStopPublish();
		tryStopSubscribe();
        tryStopVideoSubscribe();
        tryStopVideoPublish();
        tryStopVideoPreview();

		YYLiveAPI.sharedInstance().leaveChannel();
        YYLiveRtcEventHandler.RtcStats status = new YYLiveRtcEventHandler.RtcStats();
        mRtcEventHandler.onLeaveChannel(status);
		return 0;
	}

	/**
	 * Passes the token to the API with no state check, so it also runs before a join.
	 */
	public int renewToken(byte token[]) {
		YYLiveLog.release("yrtc", "renewToken: %s ", getPrintString(token));
		YYLiveAPI.sharedInstance().updateToken(token);

		return 0;
	}
	/**
	 * Set only by onStreamsNotify on the first notification after joinChannel and cleared by
	 * leaveChannel. Many methods gate on it.
	 */
	private Boolean isJoinChannel = false;
	private Boolean isThunder = false;//true:thunder model; false : thunderbolt mode;
	/**
	 * Holds whether the API accepted the last thunderbolt join.
	 */
	private Boolean isBoltJoin = false;

    /**
     * Both flags start true; disableAudio and disableVideo clear them and stop the matching remote
     * playback.
     */
    private Boolean isEnableAudio = true;
	private Boolean isEnableVideo = true;
    /**
     * Set by the muteAllRemote...Streams methods; onStreamsNotify checks them before starting new
     * streams of that kind.
     */
    private Boolean isMuteAllVideo = false;
    private Boolean isMuteAllAudio = false;
	/**
	 * Set by enableLocalVideo(false). While it is true, startPreview and muteLocalVideoStream
	 * return -2.
	 */
	private Boolean isMuteLocalVideo = false;
	/**
	 * True while the shared preview view is running, from startPreview until stopPreview.
	 */
	private Boolean isPreview = false;
    private Boolean needNotify = false;
    /**
     * -1 means no audio source type has been chosen. Otherwise it holds publishByMode's mode,
     * which is applied again whenever thunderbolt audio publishing restarts.
     */
    private int accompanyType = -1;

    /**
     * Static preview view shared by every engine. create builds it, and startPreview and
     * setupLocalVideo move it between containers.
     */
    private static YYLivePreviewView staticYYLivePreview  = null;
    private SurfaceView rtcSurfaceView = null;
    private long joinStart = 0;
    private long joinEnd = 0;
	/**
	 * Static flags set by the setDefaultMuteAllRemote...Streams methods. They survive leaveChannel
	 * and are reset only by resetRtcEngine.
	 */
	private static Boolean isAcceptRemoteVideo  = false;
	private static Boolean isAcceptRemoteAudio  = false;
	private YRVideoCanvas localCanvas = null;
	/**
	 * Registered remote canvases. Each mUid is parsed as a decimal number when matched against
	 * stream speaker uids.
	 */
	private ArrayList<YRVideoCanvas> remoteCanvas  = new ArrayList<YRVideoCanvas>(0);
	/**
	 * Remote streams the engine has asked the player to play.
	 */
	private ArrayList<YYLiveStream> anchorStreams  = new ArrayList<YYLiveStream>(0);
	/**
	 * Streams muted one uid at a time; onStreamsNotify keeps them from being started again.
	 */
	private ArrayList<YYLiveStream> blackStreams = new ArrayList<YYLiveStream>(0);
	/**
	 * Remote streams the app was told about through didVideoMuted or didAudioMuted with false; the
	 * unmute methods start streams from this list.
	 */
	private ArrayList<YYLiveStream> wholeStreams  = new ArrayList<YYLiveStream>(0);
    private int thunderBoltProfile = 0;
	private int playType = 0;
	private int resolutionMode = -1;
    /**
     * Its play type and publish mode are used when startPreview starts the preview;
     * setVideoEncoderConfiguration replaces it.
     */
    private YYVideoEncoderConfiguration   mYYVideoEncoderConfiguration = new YYVideoEncoderConfiguration();
	/**
	 * Thunder mode needs the group subscription (-1) and no audio publish yet (-2). The stream
	 * name is "a_" + uid + "_" + channel, for example "a_1234_room1".
	 */
	public int enableAudio() {
        YYLiveLog.release("yrtc", "enableAudio isThunder:" + isThunder);
        isEnableAudio = true;
        if (isThunder) {
            if (!mBGroupSubscribe) {
                return -1;
            }
            if(mBAudioPublish) {
                return -2;
            }

            mStringName = "a_" + mMyStrUid + "_" + mChannelName;
            String groupName = "g_" + mChannelName;
            ArrayList<String> groupList = new ArrayList<String>();
            groupList.add(groupName);

            YYPublishAudioConfig config = new YYPublishAudioConfig(2);
            config.bUseAudioProfile = true;
            config.channelProfile = mChannelProfile;
            config.audioProfile = mAudioProfile;
            config.commutMode = mCommutMode;
            config.scenarioMode = mScenarioMode;

            // The flag is set before the publish call, and the call's outcome is not checked.
            mBAudioPublish = true;
            YYLiveAPI.sharedInstance().getPublisher().startPublishAudio(mStringName, groupList, config);
        } else {
            // Before the join completes, nothing is published and 0 is still returned. After
            // joining, muteLocalAudioStream(false) starts publishing and applies the saved
            // accompany type again.
            if(mBAudioPublish) {
                return -2;
            }
            // The stored profiles are pushed to the publish channel before audio is enabled, and a
            // saved accompany type is applied again.
            if ((isJoinChannel == true) && (mBAudioPublish == false)) {
                YYLiveAPI.sharedInstance().getPublishChannel().updateProfile(mChannelProfile, mAudioProfile, mCommutMode, mScenarioMode);
                YYLiveAPI.sharedInstance().getPublishChannel().setAudioEnable(true);
                if (accompanyType >= 0) {
                    YYLiveAPI.sharedInstance().getPublisher().setAudioSourceType(accompanyType);
                }

                mBAudioPublish = true;
            }
        }

        return 0;
    }

    /**
     * Thunder mode only stops publishing and leaves isEnableAudio true. Otherwise, the first call
     * stops every playing audio stream, stops publishing, drops audio entries from anchorStreams
     * and blackStreams and clears isEnableAudio; later calls do nothing. Returns 0 in every case.
     */
    public int disableAudio() {

        YYLiveLog.release("yrtc", "disableAudio isThunder:" + isThunder);

        if (isThunder) {
            tryStopPublish();
        } else {
            if (isEnableAudio == true) {
                ArrayList<YYLiveStream> stopStreams = new ArrayList<YYLiveStream>(0);
                for (YYLiveStream oneStream : anchorStreams) {
                    if (oneStream.bVideo == false) {
                        stopStreams.add(oneStream);
                    }
                }

                //change to not play;
                YYLiveAPI.sharedInstance().getPlayer().stopPlayStreams(stopStreams, null);

                tryStopPublish();

                ArrayList<YYLiveStream> audioStreams = new ArrayList<YYLiveStream>(0);
                for (YYLiveStream oneStream : anchorStreams) {
                    if (oneStream.bVideo == false) {
                        audioStreams.add(oneStream);
                    }
                }

                for (YYLiveStream oneStream : audioStreams) {
                    anchorStreams.remove(oneStream);
                }

                audioStreams.clear();
                for (YYLiveStream oneStream : blackStreams) {
                    if (oneStream.bVideo == false) {
                        audioStreams.add(oneStream);
                    }
                }
                for (YYLiveStream oneStream : audioStreams) {
                    blackStreams.remove(oneStream);
                }

                isEnableAudio = false;

            }
        }

        return 0;
    }



    /**
     * Only stores the values; they reach the publisher on the next enableAudio.
     */
    public int setAudioProfile(int profile, int commutMode, int scenarioMode) {
        YYLiveLog.release("yrtc", "setAudioProfile: profile=%d, commutMode=%d, scenarioMode=%d", profile, commutMode, scenarioMode);
        mAudioProfile = profile;
        mCommutMode = commutMode;
        mScenarioMode = scenarioMode;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        YYLiveLog.release("yrtc", "setEnableSpeakerphone: %b", enabled);
        YYLiveAPI.sharedInstance().getPlayer().enableLoudSpeaker(enabled);
		return 0;
	}
	
	public boolean isSpeakerphoneEnabled() {
		return YYLiveAPI.sharedInstance().getPlayer().getLoudSpeakerEnabled();
	}

    /**
     * smooth is logged but not passed on; the API receives only the interval and the two
     * thresholds.
     */
    public int enableAudioVolumeIndication(int interval, int moreThanThd, int lessThanThd, int smooth/*Reserved*/) {
        YYLiveLog.release("yrtc", "enableAudioVolumeIndication: interval=%d,moreThanThd=%d, lessThanThd=%d, smooth=%d", interval, moreThanThd, lessThanThd, smooth);
        YYLiveAPI.sharedInstance().setPlayVolumeInterval(interval, moreThanThd, lessThanThd);
		return 0;
	}

    public int enableCaptureVolumeIndication(int interval, int moreThanThd, int lessThanThd, int smooth/*Reserved*/) {
       YYLiveLog.release("yrtc", "enableCaptureVolumeIndication: interval=%d,moreThanThd=%d, lessThanThd=%d, smooth=%d", interval, moreThanThd, lessThanThd, smooth);
       YYLiveAPI.sharedInstance().setCaptureVolumeInterval(interval, moreThanThd, lessThanThd);
       return 0;
    }

	/**
	 * An empty file name returns false without reaching the API; otherwise the API's result is
	 * returned.
	 */
	public boolean startAudioSaver(String fileName, int saverMode, int fileMode) {
		YYLiveLog.release("yrtc", "startAudioSaver: fileName=%s,saverMode=%d, fileMode=%d", getPrintString(fileName), saverMode, fileMode);
		if (fileName.isEmpty()) {
			return false;
		}

		return YYLiveAPI.sharedInstance().startAudioSaver(fileName, saverMode, fileMode);
	}

	public boolean stopAudioSaver() {
		YYLiveLog.release("yrtc", "stopAudioSaver");

		return YYLiveAPI.sharedInstance().stopAudioSaver();
	}

	public void setSoundEffect(int mode) {
		YYLiveLog.release("yrtc", "YYLiveRtcEngine::setSoundEffect %d", mode);
		YYLiveAPI.sharedInstance().getPublisher().setSoundEffect(mode);
	}

	// mute or unmute the local audio stream
	public int muteLocalAudioStream(boolean muted) {
	    // Thunder mode mutes by setting the mic volume to 0 and unmutes by setting it to 80, which
	    // replaces any level set through setMicVolume; the stream stays published. Otherwise the
	    // publish channel's audio track is toggled, and unmuting has effect only after the join
	    // completes.
	    YYLiveLog.release("yrtc", "muteLocalAudioStream: %b isThunder:%b", muted, isThunder);

        if (isThunder) {
            int volume = 80;
            if (muted) {
                volume = 0;
            }

            YYLiveAPI.sharedInstance().getPublisher().setMicVolume(volume);
        } else {
            if (muted) {
                if (mBAudioPublish == true) {
                    YYLiveAPI.sharedInstance().getPublishChannel().setAudioEnable(false);
                    mBAudioPublish = false;
                }
            } else {
                if ((mBAudioPublish == false) && (isJoinChannel == true)) {
                    YYLiveAPI.sharedInstance().getPublishChannel().setAudioEnable(true);
                    if (accompanyType >= 0) {
                        YYLiveAPI.sharedInstance().getPublisher().setAudioSourceType(accompanyType);
                    }

                    mBAudioPublish = true;
                }
            }
        }

		return 0;
	}

	/**
	 * Returns -2 after disableAudio. Thunder mode uses the player's mute-all switch. Otherwise,
	 * muting stops and untracks every playing audio stream. Unmuting starts each announced audio
	 * stream whose speaker has no audio playing and removes one per-uid mute for that speaker. The
	 * lists change even before the join completes, but the start request is sent only after it.
	 */
	public int muteAllRemoteAudioStreams(boolean muted) {
		YYLiveLog.release("yrtc", "muteAllRemoteAudioStreams: %b isThunder:%b isEnableAudio:%b isJoinChannel:%b", muted, isThunder, isEnableAudio, isJoinChannel);
        if(isEnableAudio == false)
            return -2;
        if (isThunder) {
            YYLiveAPI.sharedInstance().getPlayer().enableAllMute(muted);
        } else {
            if (muted) {
                isMuteAllAudio = true;
                //stop all audio play
                ArrayList<YYLiveStream> stopStreams = new ArrayList<YYLiveStream>(0);
                for (YYLiveStream oneStream : anchorStreams) {
                    if (oneStream.bVideo == false) {
                        stopStreams.add(oneStream);
                    }
                }

                //change to not play;
                for (YYLiveStream oneStream : stopStreams) {
                    anchorStreams.remove(oneStream);
                }

                YYLiveAPI.sharedInstance().getPlayer().stopPlayStreams(stopStreams, null);
            } else {
                isMuteAllAudio = false;

                ArrayList<YYLiveStream> startStreams = new ArrayList<YYLiveStream>(0);
                for (YYLiveStream oneStream : wholeStreams) {
                    boolean isPlaying = false;
                    if (oneStream.bVideo == false) {//audio
                        //check isPlaying;
                        for (YYLiveStream anStream : anchorStreams) {
                            if (anStream.speakerUid == oneStream.speakerUid) {
                                if(anStream.bVideo == false) {
                                    isPlaying = true;
                                    break;
                                }
                            }
                        }

                        if (!isPlaying) {
                            startStreams.add(oneStream);
                            anchorStreams.add(oneStream);

                            // Breaking right after remove stops the enhanced for loop from using
                            // the list's iterator after the change.
                            for(YYLiveStream blkStream : blackStreams) {
                                if(blkStream.bVideo == false && blkStream.speakerUid == oneStream.speakerUid) {
                                   blackStreams.remove(blkStream);
                                   break;
                                }
                            }
                        }
                    }
                }
                if (isJoinChannel) {
                    YYLiveAPI.sharedInstance().getPlayer().startPlayStreams(startStreams, null);
                }

            }
        }

        return 0;
    }
	
	/**
	 * Allowed only before the join completes and returns -1 after it. The value goes into the
	 * static isAcceptRemoteAudio; true makes onStreamsNotify leave audio streams out when it picks
	 * streams to play.
	 */
	public int setDefaultMuteAllRemoteAudioStreams(boolean defaultMute) {
        if(isJoinChannel) {
            return -1;
        }
        isAcceptRemoteAudio = defaultMute;
        return 0;
    }

    /**
     * Thunder mode: a 32-bit uid must be decimal or -1 is returned. A string uid must be non-null
     * or -2 is returned; it is muted by string first and then by its mapped int uid, so an
     * unmapped uid returns 0 after the string mute alone. Thunderbolt mode needs audio enabled (-2
     * otherwise) and parses uid as decimal in each loop, so a non-numeric uid throws
     * NumberFormatException.
     */
    public int muteRemoteAudioStream(String uid, boolean muted) {
        YYLiveLog.release("yrtc", "muteRemoteAudioStream: uid=%s, %b isThunder:%b isEnableAudio:%b isJoinChannel:%b", getPrintString(uid), muted, isThunder, isEnableAudio, isJoinChannel);
        if (isThunder) {
            YYLiveStream stream = new YYLiveStream();
            if (mIs32bitUid) {
                try {
                    stream.speakerUid = Long.parseLong(uid);
                } catch (NumberFormatException exception) {
                    return -1;
                }
            } else {
                if (uid == null) {
                    return -2;
                }
                YYLiveAPI.sharedInstance().getPlayer().enableMute(muted, uid);
                stream.speakerUid = getIntUid(uid);
                if (stream.speakerUid == 0) {
                    return 0;
                }
            }


            YYLiveAPI.sharedInstance().getPlayer().enableMute(muted, stream);
        } else {
            //new thunderbolt
            if(isEnableAudio == false) {
                return -2;
            }

            // Unmuting needs an announced audio stream for the speaker and returns -1 without one.
            // It removes one per-uid mute entry and starts the stream unless that speaker's audio
            // is already playing; the start request is sent only after the join completes.
            if (!muted) {//unmute
                ArrayList<YYLiveStream> startStreams = new ArrayList<YYLiveStream>(0);
                YYLiveStream newStream = null;
                boolean alreadyPlay = false;
                for (YYLiveStream oneStream : wholeStreams) {
                    if (Long.parseLong(uid, 10) == oneStream.speakerUid) {
                        if(oneStream.bVideo == false) {
                            newStream = oneStream;
                            break;
                        }
                    }
                }

                if (newStream == null) {
                    return -1;
                }
                //check playing;
                for (YYLiveStream oneStream : anchorStreams) {
                    if (Long.parseLong(uid, 10) == oneStream.speakerUid) {
                        if(oneStream.bVideo == false) {
                            alreadyPlay = true;
                            break;
                        }
                    }
                }

                //check black
                for (YYLiveStream oneStream : blackStreams) {
                    if (Long.parseLong(uid, 10) == oneStream.speakerUid) {
                        if(oneStream.bVideo == false) {
                            blackStreams.remove(oneStream);
                            break;
                        }
                    }
                }
                //start play;
                if (!alreadyPlay) {
                    startStreams.add(newStream);
                    anchorStreams.add(newStream);
                    if(isJoinChannel) {
                        YYLiveAPI.sharedInstance().getPlayer().startPlayStreams(startStreams, null);
                    }
                }

            } else {//mute;
                // Muting stops every playing audio stream of the speaker and adds each one to
                // blackStreams, so onStreamsNotify does not restart it.
                ArrayList<YYLiveStream> stopStreams = new ArrayList<YYLiveStream>(0);
                for (YYLiveStream oneStream : anchorStreams) {
                    if (Long.parseLong(uid, 10) == oneStream.speakerUid) {
                        if(oneStream.bVideo == false) {
                            stopStreams.add(oneStream);
                            blackStreams.add(oneStream);
                        }
                    }
                }

                for(YYLiveStream oneStream : stopStreams) {
                    anchorStreams.remove(oneStream);
                }

                //stop play
                if(isJoinChannel) {
                    YYLiveAPI.sharedInstance().getPlayer().stopPlayStreams(stopStreams, null);
                }

            }
        }

        return 0;
    }

	/**
	 * This method and setMicVolume map the boolean result from the API to 0 or -1.
	 */
	public int setSpeakerphoneVolume(int volume) {
		YYLiveLog.release("yrtc", "setSpeakerphoneVolume: %d", volume);
		boolean bResult = YYLiveAPI.sharedInstance().getPlayer().setSpeakerVolume(volume);
        if(bResult) {
            return 0;
        }
		return -1;
	}

	public int setMicVolume(int volume) {
		YYLiveLog.release("yrtc", "setMicVolume: %d", volume);
        boolean bResult = YYLiveAPI.sharedInstance().getPublisher().setMicVolume(volume);
        if(bResult) {
            return 0;
		}
        return -1;
	}

	/**
	 * Thunder mode needs the group subscription (-1). A 32-bit uid must parse (-1). A string uid
	 * is looked up in the uid map; if it is unmapped, text that isNumeric accepts is parsed
	 * directly, so "12345" becomes 12345 and "007" becomes 7, while "abc" gives -3. Returns -4
	 * when the player rejects the volume.
	 */
	public int setRemoteAudioStreamsVolume(String uid, int volume) {
        YYLiveLog.release("yrtc", "setRemoteAudioStreamsVolume: uid=%s, volume=%d", getPrintString(uid), volume);
        if(isThunder) {
            if (!mBGroupSubscribe) {
                return -1;
            }
        }

		YYLiveStream stream = new YYLiveStream();
		if (mIs32bitUid) {
			try {
	    		stream.speakerUid = Long.parseLong(uid);
		    }
	        catch (NumberFormatException exception) {
	            return -1;
	        }
		}
		else {
			stream.speakerUid = getIntUid(uid);
			if (stream.speakerUid == 0) {
                if(isNumeric(uid)) {
                    try {
                        stream.speakerUid = Long.parseLong(uid);
                    } catch (NumberFormatException exception) {
                        return -2;
                    }
                } else {
                    return -3;
                }
			}
		}

		if(YYLiveAPI.sharedInstance().getPlayer().setPlayVolume(volume, stream))
		    return 0;
        return -4;
	}

   /**
    * Each player is tracked so that resetRtcEngine can destroy any the app never released.
    */
   public YYLiveAudioFilePlayer createAudioFilePlayer() {
	    YYLiveLog.release("yrtc", "createAudioFilePlayer");
    	YYLiveAudioFilePlayer audioFilePlayer = new YYLiveAudioFilePlayer();
    	mAudioFilePlayerSet.add(audioFilePlayer);
    	return audioFilePlayer;
    }

    /**
     * Null is ignored; otherwise the player is destroyed and then removed from the tracked set.
     */
    public void destroyAudioFilePlayer(YYLiveAudioFilePlayer audioFilePlayer) {
        YYLiveLog.release("yrtc", "destroyAudioFilePlayer: %s", getPrintString(audioFilePlayer));
        if (audioFilePlayer == null)
            return;
    	audioFilePlayer.destroyAudioFilePlayer();
    	mAudioFilePlayerSet.remove(audioFilePlayer);
    }

    /**
     * Each enable setter caches its flag, forwards it unchanged to the publisher and returns 0.
     */
    public int setEnableEqualizer(boolean enabled) {
        mBEnableEqualizer = enabled;
        YYLiveAPI.sharedInstance().getPublisher().EnableEqualizer(enabled);
		return 0;
    }
    
    /**
     * Checks only the first 11 bands: null gives -1, fewer than 11 entries -2, and any band
     * outside [-12, 12], such as 13 at index 4, gives -3. Longer arrays pass with the extra
     * entries unchecked, and the array itself is stored and forwarded.
     */
    public int setEqGains(int gains[]) {
    	if (gains == null) {
    		return -1;
    	}
    	if (gains.length < 11) {
    		return -2;
    	}
    	for (int i = 0; i <= 10; i++) {
    		if (gains[i] < -12 || gains[i] > 12) {
    			return -3;
    		}
    	}
        mEqGains = gains;

        YYLiveAPI.sharedInstance().getPublisher().SetGqGains(gains);
        return 0;
    }

    public int setEnableReverb(boolean enabled) {
        mBEnableReverbEx = enabled;
        YYLiveAPI.sharedInstance().getPublisher().EnableReverb(enabled);
		return 0;
    }
    
    /**
     * Null gives -1. Each field must lie in its inclusive range (0 to 100, 0 to 200 for the
     * pre-delay, -20 to 10 for the two gains), or -2 is returned and nothing changes; a mPreDelay
     * of 200 passes and 200.5 fails.
     */
    public int setReverbExParameter(ReverbExParameter param) {
    	if (param == null) {
    		return -1;
    	}
    	if (param.mRoomSize < 0.0 || param.mRoomSize > 100.0
    	|| param.mPreDelay < 0.0 || param.mPreDelay > 200.0
    	|| param.mReverberance < 0.0 || param.mReverberance > 100.0
    	|| param.mHfDamping < 0.0 || param.mHfDamping > 100.0
    	|| param.mToneLow < 0.0 || param.mToneLow > 100.0
    	|| param.mToneHigh < 0.0 || param.mToneHigh > 100.0
    	|| param.mWetGain < -20.0 || param.mWetGain > 10.0
    	|| param.mDryGain < -20.0 || param.mDryGain > 10.0
    	|| param.mStereoWidth < 0.0 || param.mStereoWidth > 100.0) {
    		return -2;
    	}
        mReverbExGains = param;

        YYLiveAPI.sharedInstance().getPublisher().setReverbExParameter(param.mRoomSize,
									param.mPreDelay,
									param.mReverberance,
									param.mHfDamping,
									param.mToneLow,
									param.mToneHigh,
                                                param.mWetGain, param.mDryGain, param.mStereoWidth);

        return 0;
    }
    
    public int setEnableCompressor(boolean enabled) {
        mBEnableCompressor = enabled;
        YYLiveAPI.sharedInstance().getPublisher().EnableCompressor(enabled);
		return 0;
    }

    /**
     * Only mThreshold (-40 to 0 inclusive) and the two times (above 0) are checked, so a threshold
     * of -41 or an attack time of 0 gives -2. Makeup gain, ratio and knee pass through unchecked.
     */
    public int setCompressorParam(CompressorParam param) {
    	if (param == null) {
    		return -1;
    	}
    	if (param.mThreshold < -40 || param.mThreshold > 0
    	|| param.mReleaseTime <= 0 || param.mAttackTime <= 0) {
    		return -2;
    	}
        mCompressorGains = param;
        YYLiveAPI.sharedInstance().getPublisher().SetCompressorParam(param.mThreshold, param.mMakeupGain,
                param.mRatio, param.mKnee, param.mReleaseTime, param.mAttackTime);

        return 0;
    }
    
    public int setEnableLimiter(boolean enabled) {
        mBEnableLimiter = enabled;
        YYLiveAPI.sharedInstance().getPublisher().EnableLimiter(enabled);
		return 0;
    }
    
    /**
     * Only null is rejected (-1); the values are forwarded without range checks.
     */
    public int setLimiterParam(LimterParam param) {
    	if (param == null) {
    		return -1;
    	}
        mLimiterGains = param;

        YYLiveAPI.sharedInstance().getPublisher().SetLimiterParam(param.fCeiling, param.fThreshold, param.fPreGain,
                param.fRelease, param.fAttack,param.fLookahead, param.fLookaheadRatio, param.fRMS, param.fStLink);
        return 0;
    }
    
    public void setExternalAudioProcessor(long eap) {
    	YYLiveAPI.sharedInstance().setExternalAudioProcessor(eap);
    }
    
    public void enableAudioPlaySpectrum(boolean enable) {
    	YYLiveAPI.sharedInstance().enableAudioPlaySpectrum(enable);
    }

    public void setAudioPlaySpectrumInfo(int spectrumLen, int notifyIntervalMS) {
    	YYLiveAPI.sharedInstance().setAudioPlaySpectrumInfo(spectrumLen, notifyIntervalMS);
    }

    /**
     * Returns 0 whatever the API does with the data.
     */
    public int sendUserAppMsgData(byte[] msgData) {
        YYLiveAPI.sharedInstance().sendUserAppMsgData(msgData);
        return 0;
    }
    
    /**
     * mBEnablePlayDataIndication only records the choice; code 14 notifications drive
     * onAudioPlayData.
     */
    public void enableAudioDataIndication(boolean enablePlay) {
        mBEnablePlayDataIndication = enablePlay;
    	YYLiveAPI.sharedInstance().enableAudioDataIndication(enablePlay);
    }

    public void enableCapturePcmDataCallBack(boolean enable, int sampleRate, int channel) {
        YYLiveAPI.sharedInstance().enableCapturePcmDataCallBack(enable, sampleRate, channel);
    }

    public boolean enableRenderPcmDataCallBack(boolean enable, int sampleRate, int channel) {
        YYLiveLog.release("yrtc", "enableRenderPcmDataCallBack enable = %b sampleRate: %d, channel = %d ", enable, sampleRate, channel);
        return YYLiveAPI.sharedInstance().enableRenderPcmDataCallBack(enable, sampleRate, channel);
    }

    /**
     * Applies the source type at once and saves it in accompanyType, so enableAudio and
     * muteLocalAudioStream apply it again when thunderbolt publishing restarts. leaveChannel
     * resets it to -1.
     */
    public void publishByMode(int mode) {
        YYLiveLog.release("ycall-Java", "publishByMode: mode=%d", mode);
        YYLiveAPI.sharedInstance().getPublisher().setAudioSourceType(mode);
        accompanyType = mode;
    }

    public int setEnableInEarMonitor(boolean enabled) {
        YYLiveLog.release("ycall-Java", "setEnableInEarMonitor: %b", enabled);
        if(YYLiveAPI.sharedInstance().getPublisher().enableInEarMonitor(enabled))
            return 0;
        return -1;
    }

    /**
     * Returns a new preview view or player view for the two known types and null for any other
     * type. The views are not registered with the engine.
     */
    public Object CreateRendererView(Context context, int type) {
        // 1: local preview view, 2: remote player view
        Object view = null;
        switch (type) {
            case YYConstant.YYVideoViewType.YYVIDEO_VIEW_PREVIEW:
                view = new YYLivePreviewView(context);
                break;
            case YYConstant.YYVideoViewType.YYVIDEO_VIEW_PLAYVIEW:
                view = new YYLivePlayerView(context);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Thunder mode gives -2. Otherwise the flag is set, and video publishing starts only when the
     * join is complete, the preview is running and video is not already published. In other cases
     * publishing waits for muteLocalVideoStream(false) or a later call here.
     */
    public int enableVideo() {
        if(isThunder) {
            return -2;
        } else {
            isEnableVideo = true;
            YYLiveLog.release("yrtc", "enableVideo ");
            if ((isJoinChannel == true) && (isPreview == true) && (mBVideoPublish == false)) {
                YYLiveAPI.sharedInstance().getPublishChannel().setVideoEnable(true);
                mBVideoPublish = true;
            }
        }
        return 0;
	}

    /**
     * Returns -1 in thunder mode or when video is already disabled. Playback, publishing and
     * preview are stopped while isEnableVideo is still true, because stopPreview returns -2 once
     * it is false. Video entries are then dropped from anchorStreams and blackStreams.
     */
    public int disableVideo() {
        YYLiveLog.release("yrtc", "disable Video ");
        if (isEnableVideo && !isThunder) {
            tryStopVideoSubscribe();
            tryStopVideoPublish();
            tryStopVideoPreview();

            ArrayList<YYLiveStream> videoStreams = new ArrayList<YYLiveStream>(0);
            for (YYLiveStream oneStream : anchorStreams) {
                if (oneStream.bVideo == true) {
                    videoStreams.add(oneStream);
                }
            }

            for (YYLiveStream oneStream : videoStreams) {
                anchorStreams.remove(oneStream);
            }

            videoStreams.clear();
            for (YYLiveStream oneStream : blackStreams) {
                if (oneStream.bVideo == true) {
                    videoStreams.add(oneStream);
                }
            }
            for (YYLiveStream oneStream : videoStreams) {
                blackStreams.remove(oneStream);
            }
            isEnableVideo = false;

        }
        else {
            return -1;
        }

        return 0;
    }

    /**
     * Stored only when video is enabled outside thunder mode (-2 otherwise), and sent to the
     * publish channel at once. startPreview later reads the stored play type and publish mode.
     */
    public int setVideoEncoderConfiguration(YYVideoEncoderConfiguration yyVideoConfig) {
        YYLiveLog.info("yrtc", "setVideoEncoderConfiguration playtype:" + yyVideoConfig.playType + " publishmode:" + yyVideoConfig.publishMode + " isEnableVideo:" + isEnableVideo);
        if (isEnableVideo && !isThunder) {
            mYYVideoEncoderConfiguration = yyVideoConfig;
            YYLiveAPI.sharedInstance().getPublishChannel().updatePlayTypeAndPublishMode(yyVideoConfig.playType, yyVideoConfig.publishMode);
        } else {
            return -2;
        }
		return 0;
	}

    /**
     * When not previewing, the canvas is only stored for startPreview. While previewing, a
     * different container takes the place of the old one: the old container is emptied and the
     * shared preview view is added to the new one; with no earlier canvas view, the view is simply
     * added. The render mode is sent only when an earlier canvas exists with a different mode.
     * Returns 0 even when video is disabled or in thunder mode, and then the canvas is not stored.
     */
    public int setupLocalVideo(YRVideoCanvas local) {

        YYLiveLog.info("yrtc", "setupLocalVideo view:" + (local != null ? local.mView : null) + " isEnableVideo:" + isEnableVideo);
        if (isEnableVideo && !isThunder) {
            if (isPreview) {
                // move the preview view into the new container if it changed
                boolean isRemoveFromParent = false;
                if ((localCanvas != null) && (localCanvas.mView != null)) {
                    if(local != null && local.mView != localCanvas.mView) {
                        ((ViewGroup) localCanvas.mView).removeAllViews();
                        isRemoveFromParent = true;
                    }
                } else {
                    isRemoveFromParent = true;
                }
                if (local != null) {
                    if (local.mView != null) {
                        if (isRemoveFromParent) {
                            ViewGroup viewGroup = (ViewGroup) local.mView;
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            staticYYLivePreview.setLayoutParams(layoutParams);
                            viewGroup.addView(staticYYLivePreview);
                        }
                    }

                    if (localCanvas != null) {
                        if (localCanvas.mRenderMode != local.mRenderMode) {
                            YYLiveAPI.sharedInstance().setPreviewRenderMode(local.mRenderMode);
                        }
                    }
                }
            }
            localCanvas = local;

        }
        return 0;
	}

    /**
     * Returns -2 when video is disabled or in thunder mode, -1 for null, and -3 when
     * isAcceptRemoteVideo is true. A canvas without a view changes nothing and returns 0.
     */
    public int setupRemoteVideo(YRVideoCanvas remote) {
        YYLiveLog.info("yrtc", "setupRemoteVideo view:" + (remote != null ? remote.mView : null) + "uid:" + (remote != null ? remote.mUid : null) + " isEnableVideo:" + isEnableVideo);
        if (isEnableVideo && !isThunder) {
            if (remote == null) {
                return -1;
            }
            //add Cavansmap
            if (isAcceptRemoteVideo == true) {
                return -3;

            }

            ArrayList<YYLiveStream> startStreams = new ArrayList<YYLiveStream>(0);
            if (remote.mView != null) {
                if (remoteCanvas.size() > 0) {
                    // only the first registered canvas is compared
                    YRVideoCanvas oneCanvas = remoteCanvas.get(0);
                    // Reusing the first canvas's view for another uid detaches the old uid's
                    // streams and replaces that canvas. The same view with the same uid returns 0
                    // with no change, and any other canvas is appended.
                    if ((oneCanvas.mView == remote.mView) && !oneCanvas.mUid.equals(remote.mUid)) {
                        //remove pre video
                        ArrayList<YYLiveStream> stopStreams = new ArrayList<YYLiveStream>(0);
                        for (YYLiveStream oneStream : anchorStreams) {
                            if (oneStream.bVideo == true) {
                                if (Long.parseLong(oneCanvas.mUid, 10) == oneStream.speakerUid) {
                                    oneStream.toView = null;
                                    oneStream.scaleMode = YYConstant.YYVideoRenderMode.YR_RENDER_MODE_ASPECT_FIT;
                                    stopStreams.add(oneStream);
                                    // Restarting the old uid's first playing video stream with a
                                    // null view detaches it from the reused view; the loop breaks
                                    // after that one stream.
                                    YYLiveAPI.sharedInstance().getPlayer().stopPlayStreams(stopStreams, null);
                                    YYLiveAPI.sharedInstance().getPlayer().startPlayStreams(stopStreams, null);
                                    break;
                                }
                            }
                        }

                        for (YYLiveStream oneStream : blackStreams) {
                            if (oneStream.bVideo == true) {
                                if (Long.parseLong(oneCanvas.mUid, 10) == oneStream.speakerUid) {
                                    oneStream.toView = null;
                                    oneStream.scaleMode = YYConstant.YYVideoRenderMode.YR_RENDER_MODE_ASPECT_FIT;
                                }
                            }
                        }

                        for (YYLiveStream oneStream : wholeStreams) {
                            if (oneStream.bVideo == true) {
                                if (Long.parseLong(oneCanvas.mUid, 10) == oneStream.speakerUid) {
                                    oneStream.toView = null;
                                    oneStream.scaleMode = YYConstant.YYVideoRenderMode.YR_RENDER_MODE_ASPECT_FIT;
                                }

                            }
                        }
                        remoteCanvas.remove(oneCanvas);
                        remoteCanvas.add(remote);

                    } else if ((oneCanvas.mView == remote.mView)
                            && oneCanvas.mUid.equals(remote.mUid)) {

                        return 0;
                    } else {
                        remoteCanvas.add(remote);
                    }
                } else {
                    remoteCanvas.add(remote);
                }

                // Playing video streams of the new uid take the canvas view and mode, and are
                // collected to be restarted just below.
                for (YYLiveStream oneStream : anchorStreams) {
                    if (oneStream.bVideo == true) {
                        if (Long.parseLong(remote.mUid, 10) == oneStream.speakerUid) {
                            oneStream.toView = remote.mView;
                            oneStream.scaleMode = remote.mRenderMode;
                            startStreams.add(oneStream);
                        }
                    }

                }

                //need restart play for change render canvas;
                if (startStreams.size() > 0) {
                    YYLiveAPI.sharedInstance().getPlayer().stopPlayStreams(startStreams, null);
                    YYLiveAPI.sharedInstance().getPlayer().startPlayStreams(startStreams, null);
                    startStreams.clear();
                }

                // Muted and announced entries also take the canvas, so a later unmute or
                // onStreamsNotify plays into it.
                for (YYLiveStream oneStream : blackStreams) {
                    if (oneStream.bVideo == true) {
                        if (Long.parseLong(remote.mUid, 10) == oneStream.speakerUid) {
                            oneStream.toView = remote.mView;
                            oneStream.scaleMode = remote.mRenderMode;
                        }

                    }
                }

                for (YYLiveStream oneStream : wholeStreams) {
                    if (oneStream.bVideo == true) {
                        if (Long.parseLong(remote.mUid, 10) == oneStream.speakerUid) {
                            oneStream.toView = remote.mView;
                            oneStream.scaleMode = remote.mRenderMode;
                        }
                    }
                }
            }
        } else {
            return -2;
        }
        return 0;
	}

	/**
	 * Applies the mode to the preview directly and leaves localCanvas unchanged.
	 */
	public int setLocalRenderMode(int mode) {
        YYLiveLog.info("yrtc", "setLocalRenderMode mode:" + mode + " isEnableVideo:" + isEnableVideo);
        if (isEnableVideo && !isThunder) {
    		YYLiveAPI.sharedInstance().setPreviewRenderMode(mode);
        } else {
            return -2;
        }
		return 0;
	}

	/**
	 * Updates every canvas whose uid string equals uid, compared as text rather than as a number.
	 * Each matching canvas view is cast to YYLivePlayerView, so it must be one. Returns 0 even
	 * when no canvas matches.
	 */
	public int setRemoteRenderMode(String uid, int mode) {
        YYLiveLog.info("yrtc", "setRemoteRenderMode Uid:" + uid + " mode:" + mode + " isEnableVideo:" + isEnableVideo);
        if (isEnableVideo && !isThunder) {
            for (YRVideoCanvas oneCanvas : remoteCanvas){
                if (uid.equals(oneCanvas.mUid)){
                    oneCanvas.mRenderMode = mode;
                    YYLiveNative.setPlayViewScaleMode((YYLivePlayerView) oneCanvas.mView, mode);
                }
            }
        } else {
            return -2;
        }
		return 0;
	}

	/**
	 * Returns -2 when video is disabled, in thunder mode or after enableLocalVideo(false); a
	 * running preview returns 0 at once. When video is already published, the encoder is resumed
	 * instead of starting a new preview. The shared preview view is added to localCanvas's
	 * container when one is set.
	 */
	public int startPreview()
   {
        YYLiveLog.info("yrtc", "startPreview local view:" + localCanvas + " isEnableVideo:" + isEnableVideo);

        if (isEnableVideo && !isThunder && !isMuteLocalVideo) {
            if(isPreview == true) {
                return 0;
            }

            if(mBVideoPublish == true) {
                YYLiveNative.stopAndRecoverVideoEncode(false);
            } else {
                YYLiveAPI.sharedInstance().getPublishChannel().startPreview(staticYYLivePreview, mYYVideoEncoderConfiguration.playType, mYYVideoEncoderConfiguration.publishMode);
            }

            if ((localCanvas != null) && (localCanvas.mView != null)) {

                ViewGroup viewGroup = (ViewGroup) localCanvas.mView;
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                staticYYLivePreview.setLayoutParams(layoutParams);
                viewGroup.addView(staticYYLivePreview);
            }
            isPreview = true;
        } else {
            return -2;
        }
		return 0;
	}

	/**
	 * Undoes startPreview.
	 */
	public int stopPreview() {
        YYLiveLog.info("yrtc", "stopPreview local view:" + localCanvas + " isEnableVideo:" + isEnableVideo);
        if(isEnableVideo && !isThunder) {
            if (isPreview) {
                // Mirrors startPreview: while video is published, the encoder is paused instead of
                // stopping the preview. removeAllViews takes the preview view out of the local
                // container, along with any other children. Returns 0 when no preview is running.
                if(mBVideoPublish == true) {
                    YYLiveNative.stopAndRecoverVideoEncode(true);
                } else {
                    YYLiveAPI.sharedInstance().getPublishChannel().stopPreview();
                }

                if ((localCanvas != null) && (localCanvas.mView != null)) {
                    ViewGroup viewGroup = (ViewGroup) localCanvas.mView;
                    viewGroup.removeAllViews();
                }
                isPreview = false;

            }
        } else {
            return -2;
        }
        return 0;
	}

    /**
     * Disabling stops video publishing and the preview and sets isMuteLocalVideo. Enabling only
     * clears the flag, so startPreview and muteLocalVideoStream(false) must be called again.
     */
    public int enableLocalVideo(boolean enable) {
        YYLiveLog.info("yrtc", "enableLocalVideo localCanvas:" + localCanvas + " isEnableVideo:" + isEnableVideo);
        if (isEnableVideo && !isThunder) {
            if (!enable) {
                //stop video publishing and preview
                tryStopVideoPublish();
                tryStopVideoPreview();
                isMuteLocalVideo = true;
            } else {
                isMuteLocalVideo = false;
            }
        } else {
            return -2;
        }
		return 0;
	}

    /**
     * Returns -2 when video is disabled, in thunder mode or after enableLocalVideo(false).
     * Unmuting publishes only when the join is complete, video is not yet published and the
     * preview is running; otherwise it returns 0 and does nothing.
     */
    public int muteLocalVideoStream(boolean mute) {
        YYLiveLog.info("yrtc", "stopPreview muteLocalVideoStream:" + mute + " isEnableVideo:" + isEnableVideo);
        if (isEnableVideo && !isThunder) {
            if (!isMuteLocalVideo) {
                if(!mute) {
                    if((mBVideoPublish == false) && (isJoinChannel == true)) {
                        if(isPreview) {
                            YYLiveAPI.sharedInstance().getPublishChannel().setVideoEnable(true);
                            mBVideoPublish = true;

                        }
                    }
                } else {
                    if(mBVideoPublish == true) {
                        YYLiveAPI.sharedInstance().getPublishChannel().setVideoEnable(false);
                        mBVideoPublish = false;
                        mVideoStringName = "";
                    }
                }
            } else {
                return -2;
            }

        } else {
            return -2;
        }
		return 0;
	}

    /**
     * Works like muteRemoteAudioStream for video, but the start and stop requests do not wait for
     * the join, and a restarted stream first takes its registered canvas. uid is parsed as
     * decimal, so a non-numeric uid throws NumberFormatException. Unmuting returns -1 when the
     * speaker has no announced video stream.
     */
    public int muteRemoteVideoStream(String uid, boolean mute) {
        YYLiveLog.info("yrtc", "muteRemoteVideoStream Uid:" + uid + " mute:" + mute + " isEnableVideo:" + isEnableVideo);

        if (isEnableVideo && !isThunder) {
            //new thunderbolt

            if (!mute) {//unmute
                ArrayList<YYLiveStream> startStreams = new ArrayList<YYLiveStream>(0);
                YYLiveStream newStream = null;
                boolean alreadyPlay = false;
                for (YYLiveStream oneStream : wholeStreams) {
                    if (Long.parseLong(uid, 10) == oneStream.speakerUid) {
                        if(oneStream.bVideo == true) {
                            newStream = oneStream;
                            break;
                        }
                    }
                }

                if (newStream == null) {
                    return -1;
                }
                //check playing;
                for (YYLiveStream oneStream : anchorStreams) {
                    if (Long.parseLong(uid, 10) == oneStream.speakerUid) {
                        if(oneStream.bVideo == true) {
                            alreadyPlay = true;
                            break;
                        }
                    }
                }

                //check black
                for (YYLiveStream oneStream : blackStreams) {
                    if (Long.parseLong(uid, 10) == oneStream.speakerUid) {
                        if(oneStream.bVideo == true) {
                            blackStreams.remove(oneStream);
                            break;
                        }
                    }
                }
                //start play;
                if (!alreadyPlay) {
                    if (remoteCanvas != null) {
                        for (YRVideoCanvas oneCanvas : remoteCanvas) {
                            if (Long.parseLong(oneCanvas.mUid, 10) == newStream.speakerUid) {
                                newStream.toView = oneCanvas.mView;
                                newStream.scaleMode = oneCanvas.mRenderMode;
                            }

                        }
                    }
                    startStreams.add(newStream);
                    anchorStreams.add(newStream);
                    YYLiveAPI.sharedInstance().getPlayer().startPlayStreams(startStreams, null);
                }

            } else {//mute;
                ArrayList<YYLiveStream> stopStreams = new ArrayList<YYLiveStream>(0);
                for (YYLiveStream oneStream : anchorStreams) {
                    if (Long.parseLong(uid, 10) == oneStream.speakerUid) {
                        if(oneStream.bVideo == true) {
                            stopStreams.add(oneStream);
                            blackStreams.add(oneStream);
                        }
                    }
                }

                for(YYLiveStream oneStream : stopStreams) {
                    anchorStreams.remove(oneStream);
                }

                //stop play
                YYLiveAPI.sharedInstance().getPlayer().stopPlayStreams(stopStreams, null);
            }
        } else {
            return -2;
        }
        return 0;
	}

    /**
     * Muting stops every playing video stream and clears every per-uid video mute. Unmuting
     * starts every announced video stream not already playing and attaches its canvas.
     */
    public int muteAllRemoteVideoStreams(boolean mute) {
        YYLiveLog.info("yrtc", "muteAllRemoteVideoStream  mute:" + mute + " isEnableVideo:" + isEnableVideo);
        if (isEnableVideo && !isThunder) {
            if (mute) {
                isMuteAllVideo = true;
                //stop all video play
                ArrayList<YYLiveStream> stopStreams = new ArrayList<YYLiveStream>(0);
                for (YYLiveStream oneStream : anchorStreams) {
                    if (oneStream.bVideo == true) {
                        stopStreams.add(oneStream);
                    }
                }

                //change to not play;
                for (YYLiveStream oneStream : stopStreams) {
                    anchorStreams.remove(oneStream);
                }

                blackStreams.removeIf(oneStream -> oneStream.bVideo);

                YYLiveAPI.sharedInstance().getPlayer().stopPlayStreams(stopStreams, null);
            } else {
                isMuteAllVideo = false;
                ArrayList<YYLiveStream> startStreams = new ArrayList<YYLiveStream>(0);
                for (YYLiveStream oneStream : wholeStreams) {
                    boolean isPlaying = false;
                    if (oneStream.bVideo == true) {//video
                        //check isPlaying;
                        for (YYLiveStream anStream : anchorStreams) {
                            if (anStream.speakerUid == oneStream.speakerUid) {
                                if(anStream.bVideo == true) {
                                    isPlaying = true;
                                    break;
                                }
                            }
                        }

                        if (!isPlaying) {
                            if (remoteCanvas != null) {
                                for (YRVideoCanvas oneCanvas : remoteCanvas) {
                                    if (Long.parseLong(oneCanvas.mUid, 10) == oneStream.speakerUid) {
                                        oneStream.toView = oneCanvas.mView;
                                        oneStream.scaleMode = oneCanvas.mRenderMode;
                                    }
                                }
                            }
                            startStreams.add(oneStream);
                            anchorStreams.add(oneStream);

                            for(YYLiveStream blkStream : blackStreams) {
                                if(blkStream.bVideo == true && blkStream.speakerUid == oneStream.speakerUid) {
                                    blackStreams.remove(blkStream);
                                    break;
                                }
                            }
                        }
                    }
                }

                // The start request is sent even when startStreams is empty and before the join
                // completes.
                YYLiveAPI.sharedInstance().getPlayer().startPlayStreams(startStreams, null);
            }
        } else {
            return -2;
        }
        return 0;
	}

    /**
     * Allowed only before the join completes and outside thunder mode (-1 otherwise). true makes
     * onStreamsNotify leave video streams out and makes setupRemoteVideo return -3.
     */
    public int setDefaultMuteAllRemoteVideoStreams(boolean defaultMute) {
        if(isJoinChannel || isThunder) {
            return -1;
        }
        isAcceptRemoteVideo = defaultMute;
        return 0;
    }

    /**
     * The three audio frame methods forward to the API and return its result unchanged.
     */
    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return YYLiveAPI.sharedInstance().registerAudioFrameObserver(observer);
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return YYLiveAPI.sharedInstance().setRecordingAudioFrameParameters(sampleRate, channel, mode, samplesPerCall);
    }

    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return YYLiveAPI.sharedInstance().setPlaybackAudioFrameParameters(sampleRate, channel, mode, samplesPerCall);
    }

    public boolean getIsThunder() {
        return isThunder;
    }

    /**
     * Both modes clear the flag and the stream name. Thunder mode stops the stream publish, and
     * thunderbolt mode turns off the publish channel's audio track. Does nothing when not
     * publishing.
     */
    private void tryStopPublish() {
        if (isThunder) {
            if (mBAudioPublish) {
                YYLiveAPI.sharedInstance().getPublisher().stopPublishAudio();
                mBAudioPublish = false;
                mStringName = "";
            }
        } else {
            if (mBAudioPublish) {
                YYLiveAPI.sharedInstance().getPublishChannel().setAudioEnable(false);
                mBAudioPublish = false;
                mStringName = "";
            }

        }
    }

    /**
     * Turns off the publish channel's video track only if it is on.
     */
    private void tryStopVideoPublish() {
        if (mBVideoPublish) {
            YYLiveAPI.sharedInstance().getPublishChannel().setVideoEnable(false);
            mBVideoPublish = false;
            mVideoStringName = "";
        }
    }

    /**
     * Normalises the text through BigDecimal and then requires digits only, so signs, decimal
     * points and exponents fail. "42" passes and "007" passes as "7", while "-5", "4.0" and "1e3"
     * (written "1E+3") fail.
     */
    private boolean isNumeric(String strNum) {
        Pattern pattern = Pattern.compile("^\\d+$");
        String bigStr = "";
        try{
            bigStr  = new BigDecimal(strNum).toString();
        }catch(Exception e){
            return false;
        }
        Matcher isNum = pattern.matcher(bigStr);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * Thunder mode drops the group subscription, rebuilt from the channel appId and name.
     * Otherwise every playing audio stream is untracked and stopped, with no API call when none is
     * playing.
     */
    private void tryStopSubscribe() {
        if (isThunder) {
            if (mBGroupSubscribe) {
                ArrayList<YYLiveGroup> audioGroup = new ArrayList<YYLiveGroup>(0);
                YYLiveGroup oneGroup = new YYLiveGroup();
                oneGroup.appId = mChannelAppId;
                oneGroup.groupName = "g_" + mChannelName;
                audioGroup.add(oneGroup);

                YYLiveAPI.sharedInstance().getPlayer().stopPlayStreams(null, audioGroup);
                mBGroupSubscribe = false;
            }
        } else {
            ArrayList<YYLiveStream> stopStreams = new ArrayList<YYLiveStream>(0);
            for (YYLiveStream oneStream : anchorStreams) {
                if (oneStream.bVideo == false) {
                    stopStreams.add(oneStream);
                }
            }

            if (stopStreams.size() > 0) {

                for (YYLiveStream oneStream : stopStreams) {
                    anchorStreams.remove(oneStream);
                }

                YYLiveAPI.sharedInstance().getPlayer().stopPlayStreams(stopStreams, null);
            }

        }
    }

    /**
     * Stops and untracks every playing video stream; the stop request goes out even when the list
     * is empty.
     */
    private void tryStopVideoSubscribe() {
        ArrayList<YYLiveStream> stopStreams = new ArrayList<YYLiveStream>(0);
        for (YYLiveStream oneStream : anchorStreams) {
            if (oneStream.bVideo == true) {
                stopStreams.add(oneStream);

            }
        }

        YYLiveAPI.sharedInstance().getPlayer().stopPlayStreams(stopStreams, null);
        for (YYLiveStream oneStream : stopStreams) {
            anchorStreams.remove(oneStream);
        }
    }

    /**
     * isPreview is also cleared here, because stopPreview returns -2 without clearing it when
     * video is disabled or in thunder mode.
     */
    private void tryStopVideoPreview() {
        if(isPreview) {
            stopPreview();
            isPreview = false;
        }
    }

	/**
	 * Drops any int key already mapped to strUid before adding, so a string follows its newest
	 * int: with {5:"u1"}, adding (9, "u1") leaves {9:"u1"}. An older string at iUid is simply
	 * overwritten by put.
	 */
	private void addUid2String(int iUid, String strUid) {
		removeUid2String(strUid);

		synchronized(this) {
			mUidToStringMap.put(iUid, strUid);
		}
	}

	private String getStringUid(int iUid) {
		synchronized(this) {
			return mUidToStringMap.get(iUid);
		}
	}

	/**
	 * Scans the values in order and returns the first int key whose string equals strUid. Returns
	 * 0 when none matches or strUid is empty, and callers treat 0 as not found.
	 */
	private int getIntUid(String strUid) {
		int iUid = 0;
		synchronized(this) {
			if (strUid != null && strUid.length() != 0) {
				Iterator<Integer> iter = mUidToStringMap.keySet().iterator();
		        while (iter.hasNext()) {
		        	Integer key = iter.next();
		            if (strUid.equals(mUidToStringMap.get(key))) {
		            	iUid = key;
		            	break;
		            }
		        }
			}
		}

		return iUid;
	}

	private void removeUid2String(int iUid) {
		synchronized(this) {
			mUidToStringMap.remove(iUid);
		}
	}

	/**
	 * Removes at most one key. break follows map.remove right away, so the key iterator is not
	 * used after the change.
	 */
	private void removeUid2String(String strUid) {
		synchronized(this) {
			if (strUid != null && strUid.length() != 0) {
				Iterator<Integer> iter = mUidToStringMap.keySet().iterator();
		        while (iter.hasNext()) {
		        	Integer key = iter.next();
		            if (strUid.equals(mUidToStringMap.get(key))) {
		            	mUidToStringMap.remove(key);
		            	break;
		            }
		        }
			}
		}
	}

	/**
	 * Called by leaveChannel, so uid mappings do not carry over to the next channel.
	 */
	private void removeAllUid2String() {
		synchronized(this) {
			mUidToStringMap.clear();
		}
	}

    /**
     * Returns static and per-instance settings to their start values so the next create runs a
     * full setup, and destroys any audio file players still alive. Flags such as isThunder and
     * isJoinChannel, and the stream lists, are not reset here, because destroy discards this
     * instance right after.
     */
    private void resetRtcEngine() {
        mHandler = null;
        sMyAppId = 0;
        sMySceneId = 0;
        mRtcEventHandler = null;
        mHttpsRequestHandler = null;
        mMyUid = 0;
        mIs32bitUid = false;
        mMyStrUid = "";
        mUidToStringMap = new HashMap<Integer, String>();
        mLogLevel = 0;
        mLogPath = "";
        mYyLogCallback = null;
        mBGroupSubscribe = false;
        mBAudioPublish = false;
        mChannelAppId = 0;
        mChannelName = "";
        mChannelProfile = 0;
        mAudioProfile = 0;
        mCommutMode = 0;
        mScenarioMode = 0;
        s_playVolumeNotifyCount = 0;
        s_playDataNotifyCount = 0;
        mBEnablePlayDataIndication = false;
        mEqGains = new int[11];
        mBEnableEqualizer = false;
        mBEnableCompressor = false;
        mBEnableLimiter = false;
        mBEnableReverbEx = false;
        mReverbExGains = new ReverbExParameter();
        mCompressorGains = new CompressorParam();
        mLimiterGains = new LimterParam();
        for(YYLiveAudioFilePlayer audioFilePlayer :mAudioFilePlayerSet) {
            audioFilePlayer.destroyAudioFilePlayer();
        }
        mAudioFilePlayerSet.clear();
        isAcceptRemoteVideo = false;
        isAcceptRemoteAudio  = false;
        accompanyType = -1;
        appContext = null;
        staticYYLivePreview = null;
    }

    /**
     * The getPrintString overloads turn null into an empty string for logging. For a byte array,
     * toString gives the array's type and identity hash rather than its contents, so token bytes
     * do not appear in the log.
     */
    private String getPrintString(String str) {
        String result = "";
        if (str != null) {
            result = str;
        }
        return result;
    }

    private String getPrintString(byte[] data) {
        String result = "";
        if (data != null) {
            result = data.toString();
        }
        return result;
    }

    private String getPrintString(Object obj) {
        String result = "";
        if (obj != null) {
            result = obj.toString();
        }
        return result;
    }
}
