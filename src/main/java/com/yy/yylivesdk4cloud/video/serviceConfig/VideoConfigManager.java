/*
 * Stores video settings that arrive as JSON strings under named keys, and answers capture, encode,
 * transcoding and decode queries from them. onConfig maps each key to a numeric type and hands the
 * string to the parser, whose results come back through notifyJsonConfigResult or
 * notifyJsonPlayModeMap; these store arrays per playType plus flags such as the beautify level and
 * the hard-encode block. The query methods look up the array for a playType and pick one entry by
 * mode. The capture and encode lookups also record that entry in mCurrentConfig, which the
 * getCurrent methods read, so those return null or defaults until such a lookup has matched.
 */
package com.yy.yylivesdk4cloud.video.serviceConfig;

import com.yy.mediaframework.CameraPreviewConfig;
import com.yy.mediaframework.YYVideoCodec;
import com.yy.mediaframework.base.VideoEncoderConfig;
import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.mediaframework.inteligence.common.ResolutionModifyConfig;
import com.yy.yylivesdk4cloud.YYConstant.YYPublishVideoMode;
import com.yy.yylivesdk4cloud.helper.YYLiveLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One shared instance comes from instance(). mCurrentConfig is set back to null only by
 * resetCurrentVideoLiveConfig; the other state stays until it is overwritten.
 */
public class VideoConfigManager implements IVideoConfigCallbackInterface {
    private static final String TAG = "cfg_VideoConfigManage";

    private static final String ARGO_CONFIG_KEY_SINGLE = "Android_single";
    private static final String ARGO_CONFIG_KEY_PLAYER_H265 = "h265Support";
    private static final String ARGO_CONFIG_KEY_PLAYER_H264 = "h264Support";
    private static final String ARGO_CONFIG_KEY_LIANMAI = "Android_lianmai";
    private static final String ARGO_CONFIG_KEY_LIANMAI_ACROSS = "Android_across";
    private static final String ARGO_CONFIG_KEY_BEAUTIFYLEVEL = "Android_beautifyLevel";
    private static final String ARGO_CONFIG_KEY_BLACKCODEC = "Android_blackCodec";
    private static final String ARGO_CONFIG_KEY_HAMO_SCREENRECORD = "Android_ScreenRecord";
    private static final String ARGO_CONFIG_KEY_HAMO_PLAYTRANSCODING_MAP = "PlayTranscodingMap";

    /**
     * Lists every key that onConfig dispatches; each of the nine entries has a matching case
     * there.
     */
    public static final String ARGO_CONFIG_KEYS[] = {ARGO_CONFIG_KEY_SINGLE, ARGO_CONFIG_KEY_PLAYER_H265, ARGO_CONFIG_KEY_PLAYER_H264, ARGO_CONFIG_KEY_LIANMAI,
            ARGO_CONFIG_KEY_LIANMAI_ACROSS, ARGO_CONFIG_KEY_BEAUTIFYLEVEL, ARGO_CONFIG_KEY_BLACKCODEC,
            ARGO_CONFIG_KEY_HAMO_SCREENRECORD, ARGO_CONFIG_KEY_HAMO_PLAYTRANSCODING_MAP};

    /**
     * Holder idiom: INSTANCE is built on the first instance() call, when the JVM initialises this
     * nested class.
     */
    private static class SingletonHolder {
        private static final VideoConfigManager INSTANCE = new VideoConfigManager();
    }

    /**
     * Entry chosen by the last capture or encode lookup that matched. A lookup that finds nothing
     * leaves the earlier value in place.
     */
    private VideoLiveConfig mCurrentConfig = null;
    /**
     * Stays 0 until a type-11 result arrives in notifyJsonConfigResult.
     */
    private int mBeautifyLevel = 0;
    /**
     * Set by disableHardEncode, and set to true when a type-12 block list names a hardware
     * encoder.
     */
    private boolean mDisableHardEncode = false;
    private boolean mDisableHardDecode = false;

    private IJsonParseInterface mJsonParseImp;
    private IVideoPlayerInterface mVideoPlayerImp;
    /**
     * playType -> (videoLevel -> description), rebuilt from each parse result for that playType.
     */
    private HashMap<Integer, HashMap<Integer, String>> mModeList = new HashMap<Integer, HashMap<Integer, String>>();
    private HashMap<Integer, VideoLiveConfig[]> mVideoConfigsList = new HashMap<Integer, VideoLiveConfig[]>();
    /**
     * Null until the transcoding map is parsed; until then getVideoDecodeTranscoding returns its
     * input unchanged.
     */
    private HashMap<Integer, Integer> mDecodeVideoTranscodingMap = null;

    public static VideoConfigManager instance() {
        return VideoConfigManager.SingletonHolder.INSTANCE;
    }

    private VideoConfigManager() {
        // The parser receives this object as its callback, so parse results land in the notify
        // methods below.
        mJsonParseImp = new JsonParseImp(this);
        mVideoPlayerImp = new VideoPlayerImp();
    }

    private VideoLiveConfig[] getVideoLiveConfigByPlayType(int playType) {
        return mVideoConfigsList.get(playType);
    }

    /**
     * Never returns null. With no configs for playType, it returns a freshly built
     * CameraPreviewConfig with its own defaults.
     */
    public CameraPreviewConfig getCameraPreviewConfigByType(int playType, int mode) {

        VideoLiveConfig[] tmpConfigs = this.getVideoLiveConfigByPlayType(playType);
        CameraPreviewConfig result = this.analyzeCameraPreviewConfig(tmpConfigs, mode);
        YYLiveLog.info(TAG, "getCameraPreviewConfigByType playtype:" + playType + " mode:" + mode + "->" + result.toString());
        return result;
    }

    private CameraPreviewConfig analyzeCameraPreviewConfig(VideoLiveConfig[] configs, int mode) {
        CameraPreviewConfig result = new CameraPreviewConfig();
        if (configs == null || configs.length == 0) {
            YYLiveLog.error(TAG, " analyzeCameraPreviewConfig failed because no VideoConfig, return default!");
            return result;
        }
        // The first entry that matches wins. An entry matches if its videoLevel equals mode, or if
        // mode is the default mode and it has isDefault 1. Example: entries {level 2}, {level 3,
        // isDefault 1}; mode 3 or the default mode both pick the second entry.
        for (int i = 0; i < configs.length; i++) {
            // mode -1 selects the entry flagged as default
            if (mode == YYPublishVideoMode.YYPUBLISH_VIDEO_MODE_DEFAULT && configs[i].isDefault == 1) {
                // A zero in the config means unset, so the CameraPreviewConfig default is kept for
                // that field.
                result.mCaptureFrameRate = configs[i].cameraFrameRate == 0 ? result.mCaptureFrameRate
                        : configs[i].cameraFrameRate;
                result.mCaptureResolutionWidth = configs[i].cameraWidth == 0 ? result.mCaptureResolutionWidth
                        : configs[i].cameraWidth;
                result.mCaptureResolutionHeight = configs[i].cameraHeight == 0 ? result.mCaptureResolutionHeight
                        : configs[i].cameraHeight;
                // Side effect that later calls such as getCurrentModifyConfig and
                // getCurrentIntervalSecs depend on.
                mCurrentConfig = configs[i];
                break;
            }
            if (configs[i].videoLevel == mode) {
                result.mCaptureFrameRate = configs[i].cameraFrameRate == 0 ? result.mCaptureFrameRate
                        : configs[i].cameraFrameRate;
                result.mCaptureResolutionWidth = configs[i].cameraWidth == 0 ? result.mCaptureResolutionWidth
                        : configs[i].cameraWidth;
                result.mCaptureResolutionHeight = configs[i].cameraHeight == 0 ? result.mCaptureResolutionHeight
                        : configs[i].cameraHeight;
                mCurrentConfig = configs[i];
                break;
            }
        }
        return result;
    }

    /**
     * Picks the entry as analyzeVideoEncoderConfig does, then applies the hard-encode block.
     */
    public VideoEncoderConfig getVideoEncodeConfigByType(int playType, int mode) {

        VideoLiveConfig[] tmpConfigs = this.getVideoLiveConfigByPlayType(playType);
        VideoEncoderConfig result = this.analyzeVideoEncoderConfig(tmpConfigs, mode);

        // When hardware encoding is disabled, both hardware encoder types are replaced with
        // SOFT_ENCODER_X264; software types pass through unchanged.
        if (mDisableHardEncode) {
            if (result.mEncodeType == VideoEncoderType.HARD_ENCODER_H264)
                result.mEncodeType = VideoEncoderType.SOFT_ENCODER_X264;
            else if (result.mEncodeType == VideoEncoderType.HARD_ENCODER_H265)
                result.mEncodeType = VideoEncoderType.SOFT_ENCODER_X264;
        }

        YYLiveLog.info(TAG, "getVideoEncodeConfigByType :" + playType + " mode:" + mode + "->" + result.toString());
        return result;
    }

    @Override
    public void notifyJsonPlayModeMap(HashMap<Integer, Integer> map) {
        mDecodeVideoTranscodingMap = map;

        YYLiveLog.info(TAG, "notifyJsonPlayModeMap :" + mDecodeVideoTranscodingMap.toString());
    }

    /**
     * Example: with a map {2->3}, input 2 returns 3 and input 5 returns 5, because unmapped values
     * fall through unchanged.
     */
    public int getVideoDecodeTranscoding(int transcoding) {
        if (mDecodeVideoTranscodingMap == null) {
            YYLiveLog.info(TAG, "getVideoDecodeTranscoding mDecodeVideoTranscodingMap:null");
            return transcoding;
        }

        // A missing key yields null from the map, so the input value is returned instead.
        int result = mDecodeVideoTranscodingMap.get(transcoding) == null ? transcoding : mDecodeVideoTranscodingMap.get(transcoding);

        YYLiveLog.info(TAG, "getVideoDecodeTranscoding  " + transcoding + ":" + result);
        return result;
    }

    public int getVideoEncodeTranscoding(int playType, int mode) {

        VideoLiveConfig[] tmpConfigs = this.getVideoLiveConfigByPlayType(playType);
        int result = this.analyzeTranscoding(tmpConfigs, mode);

        YYLiveLog.info(TAG, "getVideoEncodeTranscoding :" + playType + " mode:" + mode + "->" + result);
        return result;
    }

    /**
     * Uses the same first-match rule as the capture lookup. Without configs or a match, the mode
     * itself is returned: mode 4 with no level-4 entry gives 4. This method does not touch
     * mCurrentConfig.
     */
    private int analyzeTranscoding(VideoLiveConfig[] configs, int mode) {

        int result = mode;
        if (configs == null || configs.length == 0) {
            YYLiveLog.warn(TAG, " analyzeTranscoding configs == null ");
            return result;
        }
        for (int i = 0; i < configs.length; i++) {
            if (mode == YYPublishVideoMode.YYPUBLISH_VIDEO_MODE_DEFAULT && configs[i].isDefault == 1) {
                result = configs[i].transcoding;
                break;
            }
            if (configs[i].videoLevel == mode) {
                result = configs[i].transcoding;
                break;
            }
        }
        return result;
    }

    /**
     * Width, height, bit rate and frame rate keep the VideoEncoderConfig defaults when the config
     * holds 0. Encoder type, encode parameter and max bit rate are copied as they are, even when
     * they are zero or null.
     */
    private VideoEncoderConfig analyzeVideoEncoderConfig(VideoLiveConfig[] configs, int mode) {
        VideoEncoderConfig result = new VideoEncoderConfig();
        if (configs == null || configs.length == 0) {
            YYLiveLog.warn(TAG, " analyzeVideoEncoderConfig configs == null ");
            return result;
        }
        for (int i = 0; i < configs.length; i++) {
            if (mode == YYPublishVideoMode.YYPUBLISH_VIDEO_MODE_DEFAULT && configs[i].isDefault == 1) {
                result.mEncodeWidth = configs[i].videoWidth == 0 ? result.mEncodeWidth : configs[i].videoWidth;
                result.mEncodeHeight = configs[i].videoHeight == 0 ? result.mEncodeHeight : configs[i].videoHeight;
                result.mBitRate = configs[i].curRate == 0 ? result.mBitRate : configs[i].curRate;
                result.mEncodeType = configs[i].encodeId;
                result.mEncodeParameter = configs[i].encodeParam;
                result.mMaxBitRate = configs[i].maxRate;
                result.mFrameRate = configs[i].frameRate == 0 ? result.mFrameRate : configs[i].frameRate;
                mCurrentConfig = configs[i];
                break;
            }

            if (configs[i].videoLevel == mode) {
                result.mEncodeWidth = configs[i].videoWidth == 0 ? result.mEncodeWidth : configs[i].videoWidth;
                result.mEncodeHeight = configs[i].videoHeight == 0 ? result.mEncodeHeight : configs[i].videoHeight;
                result.mBitRate = configs[i].curRate == 0 ? result.mBitRate : configs[i].curRate;
                result.mEncodeType = configs[i].encodeId;
                result.mMaxBitRate = configs[i].maxRate;
                result.mEncodeParameter = configs[i].encodeParam;
                result.mFrameRate = configs[i].frameRate == 0 ? result.mFrameRate : configs[i].frameRate;
                mCurrentConfig = configs[i];
                break;
            }
        }
        return result;
    }

    /**
     * Only type 13, which onConfig uses for the transcoding-map key, is parsed here; its result
     * arrives through notifyJsonPlayModeMap.
     */
    private void parseArgoResponsePlayTranscoding(int type, String response) {
        switch (type) {
            case 13:
                mJsonParseImp.parseVideoPlayTranscodingMap(response);
                break;
            default:
                break;
        }
    }

    /**
     * Types 0 and 8 share the single-stream parser, though onConfig itself only passes 0.
     */
    private void parseArgoResponse(int type, String response) {
        switch (type) {
            case 0:
            case 8:
                mJsonParseImp.parseVideoEncodeConfigSingle(response);
                break;
            case 1:
                mJsonParseImp.parseVideoEncodeConfigLianMai(response);
                break;
            case 3:
                mJsonParseImp.parseVideoEncodeConfigAcross(response);
                break;
            case 5:
                mJsonParseImp.parseVideoEncodeConfigScreenCapture(response);
                break;
            case 9:
                mJsonParseImp.parseVideoH264DecodeConfig(response);
                break;
            case 10:
                mJsonParseImp.parseVideoH265DecodeConfig(response);
                break;
            case 11:
                mJsonParseImp.parseVideoBeautifyLevelConfig(response);
                break;
            case 12:
                mJsonParseImp.parseVideoBlackEncodeConfig(response);
            default:
                break;
        }
    }

    @Override
    public void notifyJsonConfigResult(VideoLiveConfig[] configs) {
        if (configs == null || configs.length == 0) {
            YYLiveLog.error(TAG, "JsonParse error!");
            return;
        }

        HashMap<Integer, String> modeElement = new HashMap<Integer, String>();

        for (int i = 0; i < configs.length; i++) {
            // Level 0 is left out of the mode map, but its entry is still kept in the stored
            // array.
            if (configs[i].videoLevel != 0) {
                modeElement.put(configs[i].videoLevel, configs[i].description);
            }

            YYLiveLog.info(TAG, " notifyJsonConfigResult playType:" + configs[i].playType + ":" + configs[i].toString());
        }

        // Decode configs (types 9 and 10, from the h264 and h265 keys) are also passed to the
        // player helper that backs H265PlaySupport.
        if (configs[0].playType == 10 ||
                configs[0].playType == 9) {
            mVideoPlayerImp.performVideoConfig(configs);
        }

        // Any block-list entry that names the H264 or H265 encoder, compared without regard to
        // case, disables hardware encoding. This path only ever sets the flag to true; clearing it
        // needs disableHardEncode(false).
        if (configs[0].playType == 12) {
            if (configs[0].blockEncode != null && configs[0].blockEncode.length != 0) {
                for (int i = 0; i < configs[0].blockEncode.length; i++) {
                    if (configs[0].blockEncode[i].equalsIgnoreCase(YYVideoCodec.getH264EncodeName())) {
                        mDisableHardEncode = true;
                    } else if (configs[0].blockEncode[i].equalsIgnoreCase(YYVideoCodec.getH265EncodeName())) {
                        mDisableHardEncode = true;
                    }
                }
            }
            YYLiveLog.info(TAG, " notifyJsonConfigResult playType:" + configs[0].playType + ": mDisableHardEncode" + mDisableHardEncode);
        }

        if (configs[0].playType == 11) {

            // Only the first entry's beautifyLevel is used.
            mBeautifyLevel = configs[0].beautifyLevel;
        }

        mVideoConfigsList.put(configs[0].playType, configs);
        mModeList.put(configs[0].playType, modeElement);
    }

    /**
     * Null when no lookup has matched yet, or when the current entry has no modify list.
     */
    public List<ResolutionModifyConfig> getCurrentModifyConfig() {
        if (mCurrentConfig != null && mCurrentConfig.modifyConfigs != null) {
            return mCurrentConfig.modifyConfigs;
        }
        return null;
    }

    public VideoLiveConfig getCurrentVideoLiveConfig() {

        return mCurrentConfig;
    }

    /**
     * Falls back to 10 when no entry has been selected since the last reset.
     */
    public int getCurrentIntervalSecs() {
        if (mCurrentConfig == null) {
            return 10;
        } else {
            return mCurrentConfig.intervalSecs;
        }
    }

    /**
     * True only for types 1 and 3, which onConfig assigns to the lianmai and across keys.
     */
    public boolean checkLowDelayByType(int playType) {

        if (playType != 1 && playType != 3) {
            return false;
        } else {
            return true;
        }
    }

    public void resetCurrentVideoLiveConfig() {
        mCurrentConfig = null;
    }

    public int getCurrentBeautifyLevel() {

        return mBeautifyLevel;
    }

    public boolean H265PlaySupport() {
        if (mVideoPlayerImp == null) return false;
        return mVideoPlayerImp.H265PlaySupport();
    }

    public void disableHardDecode(Boolean disable) {
        mDisableHardDecode = disable;
        YYLiveLog.info(TAG, "disableHardDecode " + mDisableHardDecode);
    }

    public void disableHardEncode(Boolean disable) {
        mDisableHardEncode = disable;
        YYLiveLog.info(TAG, "disableHardEncode " + mDisableHardEncode);
    }

    /**
     * Returns the videoLevel of the first entry flagged isDefault. If there are no configs or no
     * flagged entry, it returns the default mode constant itself.
     */
    public int getDefaultPublishVideoMode(int playType) {
        VideoLiveConfig[] tmpConfigs = this.getVideoLiveConfigByPlayType(playType);
        if (tmpConfigs == null || tmpConfigs.length == 0) {
            YYLiveLog.warn(TAG, " getDefaultPublishVideoMode configs == null ");
            return YYPublishVideoMode.YYPUBLISH_VIDEO_MODE_DEFAULT;
        }

        int mode = YYPublishVideoMode.YYPUBLISH_VIDEO_MODE_DEFAULT;
        for (int i = 0; i < tmpConfigs.length; i++) {
            if (tmpConfigs[i].isDefault == 1) {
                mode = tmpConfigs[i].videoLevel;
                break;
            }
        }

        YYLiveLog.info(TAG, " getDefaultPublishVideoMode mode " + mode);
        return mode;
    }

    /**
     * Returns 1 or 0. It is 1 only when hard decode is allowed and the stored decode config for
     * the stream type asks for it; every other case, including unknown stream types and missing
     * configs, returns 0.
     */
    public int getPlayViewTypeFromStream(int streamType) {

        int decodeType = 0;
        if (mDisableHardDecode) {
            YYLiveLog.info(TAG, " getPlayViewTypeFromStream soft decoder ");
            return decodeType;
        }

        // Stream type 2 is checked against the config stored under playType 10, and needs
        // decodeType 2. Stream type 1 uses playType 9 and needs decodeType 1. Only configs[0] is
        // consulted.
        if (streamType == 2) {
            VideoLiveConfig configs[] = mVideoConfigsList.get(10);
            if (configs != null && configs.length != 0) {
                YYLiveLog.info(TAG, " getPlayViewTypeFromStream PLAYER_H265  " + configs[0].toString());
                if (configs[0].decodeType == 2) {
                    decodeType = 1;
                } else {
                    YYLiveLog.info(TAG, " getPlayViewTypeFromStream configs[0].decodeType  " + configs[0].decodeType + " playtype:" + configs[0].playType);
                }
            } else {
                YYLiveLog.info(TAG, " getPlayViewTypeFromStream  no config " + streamType);
            }
        } else if (streamType == 1) {
            VideoLiveConfig configs[] = mVideoConfigsList.get(9);
            if (configs != null && configs.length != 0) {
                YYLiveLog.info(TAG, " getPlayViewTypeFromStream PLAYER_H264  " + configs[0].toString());
                if (configs[0].decodeType == 1) {
                    decodeType = 1;
                } else {
                    YYLiveLog.info(TAG, " getPlayViewTypeFromStream configs[0].decodeType  " + configs[0].decodeType + " playtype:" + configs[0].playType);
                }
            } else {
                YYLiveLog.info(TAG, " getPlayViewTypeFromStream  no config " + streamType);
            }
        }

        YYLiveLog.info(TAG, " getPlayViewTypeFromStream decodeType :" + decodeType + " streamType " + streamType);
        return decodeType;
    }

    /**
     * Returns the stored map itself when one exists, so changes made by the caller show up in
     * later calls.
     */
    public HashMap<Integer, String> getModeListByPlayType(int playType) {
        HashMap<Integer, String> modeList = mModeList.get(playType);
        if (modeList == null) {
            YYLiveLog.error(TAG, "HashMap<Integer, String>  modeList error");
            modeList = new HashMap<Integer, String>();
            // With nothing stored, the result is a new map with one entry: the playType as key and
            // the string "2" as value.
            modeList.put(playType, String.valueOf(2));
        } else {
            String modeString = "";
            Iterator<Integer> iter = modeList.keySet().iterator();
            while (iter.hasNext()) {
                int key = iter.next();
                modeString += key + ":" + modeList.get(key);
            }

            YYLiveLog.info(TAG, "getModeListByPlayType " + playType + " :" + modeString);
        }

        return modeList;
    }

    /**
     * Keys not in ARGO_CONFIG_KEYS are ignored. Each handled key becomes the type number that the
     * parse methods and the playType lookups above use.
     */
    public void onConfig(String key, String config) {
        // Needed before the switch, because switching on a null String throws
        // NullPointerException.
        if (key == null || config == null) {
            return;
        }

        YYLiveLog.info("dev_trace", " onConfig " + key + " : " + config.length());

        switch (key) {
            case ARGO_CONFIG_KEY_SINGLE:
                parseArgoResponse(0, config);
                break;
            case ARGO_CONFIG_KEY_PLAYER_H265:
                parseArgoResponse(10, config);
                break;
            case ARGO_CONFIG_KEY_PLAYER_H264:
                parseArgoResponse(9, config);
                break;
            case ARGO_CONFIG_KEY_LIANMAI:
                parseArgoResponse(1, config);
                break;
            case ARGO_CONFIG_KEY_LIANMAI_ACROSS:
                parseArgoResponse(3, config);
                break;
            case ARGO_CONFIG_KEY_BEAUTIFYLEVEL:
                parseArgoResponse(11, config);
                break;
            case ARGO_CONFIG_KEY_BLACKCODEC:
                parseArgoResponse(12, config);
                break;
            case ARGO_CONFIG_KEY_HAMO_SCREENRECORD:
                parseArgoResponse(5, config);
                break;
            case ARGO_CONFIG_KEY_HAMO_PLAYTRANSCODING_MAP:
                parseArgoResponsePlayTranscoding(13, config);
                break;
            default:
                break;
        }
    }
}
