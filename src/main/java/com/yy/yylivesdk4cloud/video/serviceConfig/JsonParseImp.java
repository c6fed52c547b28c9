/*
 * Each parse method binds a fixed play-type code to the shared array parser, except the
 * transcoding map, which reads an object of integer pairs. Field values are set by reflection on
 * public fields, and list fields recurse into ResolutionModifyConfig. A parse is all or nothing:
 * any failure stops before the callback, so a partly read array is never reported.
 */
package com.yy.yylivesdk4cloud.video.serviceConfig;

import com.yy.mediaframework.inteligence.common.ResolutionModifyConfig;
import com.yy.yylivesdk4cloud.helper.YYLiveLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reads config-server texts with org.json. A config text is a JSON array of objects keyed by
 * VideoLiveConfig field names; unknown keys are ignored. Each parse stamps its play type on every
 * entry and reports the entries to the callback. Bad JSON is logged and nothing is reported.
 */
public class JsonParseImp implements IJsonParseInterface {
    private static final String TAG = "cfg_JsonParseImp";

    /**
     * Called synchronously from the parse method, once for each successful parse.
     */
    private final IVideoConfigCallbackInterface mCallback;

    public JsonParseImp(IVideoConfigCallbackInterface callback) {
        mCallback = callback;
    }

    @Override
    public void parseVideoEncodeConfigSingle(String config) {
        // Play-type codes: 0 Single, 1 LianMai, 3 Across, 5 ScreenCapture, 9 and 10 H264 and H265
        // decode, 11 BeautifyLevel, 12 BlackEncode. VideoPlayerImp acts on 9 and 10.
        parseConfigs(0, config);
    }

    @Override
    public void parseVideoEncodeConfigLianMai(String config) {
        parseConfigs(1, config);
    }

    @Override
    public void parseVideoEncodeConfigAcross(String config) {
        parseConfigs(3, config);
    }

    @Override
    public void parseVideoEncodeConfigScreenCapture(String config) {
        parseConfigs(5, config);
    }

    @Override
    public void parseVideoH264DecodeConfig(String config) {
        parseConfigs(9, config);
    }

    @Override
    public void parseVideoH265DecodeConfig(String config) {
        parseConfigs(10, config);
    }

    @Override
    public void parseVideoBeautifyLevelConfig(String config) {
        parseConfigs(11, config);
    }

    @Override
    public void parseVideoBlackEncodeConfig(String config) {
        parseConfigs(12, config);
    }

    /**
     * Reads {"from": to, ...}, for example {"1": 3}, and reports it as a map.
     */
    @Override
    public void parseVideoPlayTranscodingMap(String config) {
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        try {
            JSONObject obj = new JSONObject(config);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys are trimmed first, so " 2" maps to 2. A non-numeric key throws
                // NumberFormatException, which is caught below as a RuntimeException, and then no
                // map is reported at all.
                map.put(Integer.parseInt(key.trim()), obj.getInt(key));
            }
        } catch (JSONException | RuntimeException e) {
            YYLiveLog.error(TAG, "parseVideoPlayTranscodingMap bad config: %s", e.toString());
            return;
        }
        mCallback.notifyJsonPlayModeMap(map);
    }

    private void parseConfigs(int playType, String config) {
        VideoLiveConfig[] configs;
        try {
            JSONArray array = new JSONArray(config);
            // For example, [{"videoWidth":640}] gives one entry with videoWidth 640 and playType
            // stamped; its other fields keep their defaults.
            configs = new VideoLiveConfig[array.length()];
            for (int i = 0; i < array.length(); i++) {
                configs[i] = new VideoLiveConfig();
                fillFields(configs[i], array.getJSONObject(i));
                // Stamped after the fields are filled, so a playType key in the text is
                // overwritten.
                configs[i].playType = playType;
            }
        } catch (JSONException | ReflectiveOperationException | RuntimeException e) {
            YYLiveLog.error(TAG, "parse config of play type %d failed: %s", playType, e.toString());
            return;
        }
        mCallback.notifyJsonConfigResult(configs);
    }

    /**
     * Sets each public field of target named by a key of obj: int, String, String[], enum (by
     * constant name) and List (of ResolutionModifyConfig objects). Unknown keys and null values are
     * skipped.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fillFields(Object target, JSONObject obj) throws JSONException, ReflectiveOperationException {
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A JSON null leaves the field at its current value.
            if (obj.isNull(key)) {
                continue;
            }
            Field field;
            try {
                // getField finds public fields only, inherited ones included; anything else is
                // skipped like an unknown key.
                field = target.getClass().getField(key);
            } catch (NoSuchFieldException e) {
                continue;
            }
            Class<?> type = field.getType();
            // getInt truncates a fractional number, so 29.97 becomes 29.
            if (type == int.class) {
                field.setInt(target, obj.getInt(key));
            } else if (type == String.class) {
                field.set(target, obj.getString(key));
            } else if (type == String[].class) {
                JSONArray array = obj.getJSONArray(key);
                String[] values = new String[array.length()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = array.getString(i);
                }
                field.set(target, values);
            } else if (type.isEnum()) {
                // The raw Class cast lets valueOf accept the wildcard type; the text must match a
                // constant name exactly.
                field.set(target, Enum.valueOf((Class) type, obj.getString(key)));
            } else if (type == List.class) {
                JSONArray array = obj.getJSONArray(key);
                List<ResolutionModifyConfig> values = new ArrayList<ResolutionModifyConfig>();
                for (int i = 0; i < array.length(); i++) {
                    ResolutionModifyConfig value = new ResolutionModifyConfig();
                    fillFields(value, array.getJSONObject(i));
                    values.add(value);
                }
                field.set(target, values);
            }
        }
    }
}
