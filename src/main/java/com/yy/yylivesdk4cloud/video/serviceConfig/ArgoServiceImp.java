/*
 * Builds a GET query from the app id, scene id, device fields, the comma-joined config keys and
 * any profile params, then fetches it off the caller's thread. fini sets a volatile flag that is
 * checked before the request and before each onConfig hand-off, so an answer that arrives after
 * fini is dropped, possibly part way through. Profile params can be written while a query is being
 * built, so every access locks the map itself. A failed request, a non-200 status or an unparsable
 * body is only logged, and no retry happens.
 */
package com.yy.yylivesdk4cloud.video.serviceConfig;

import android.content.Context;

import com.yy.yylivesdk4cloud.YYDeviceInfo;
import com.yy.yylivesdk4cloud.helper.YYLiveHttpsRequestHandler;
import com.yy.yylivesdk4cloud.helper.YYLiveLog;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The config-server client. queryConfigs fetches VideoConfigManager.ARGO_CONFIG_KEYS from the URL
 * in the system property yylivesdk.argo.url, on one worker thread so queries keep their order,
 * and hands each config text to VideoConfigManager.onConfig. The answer is a JSON object mapping a
 * key to its config text (a string, or JSON whose text is used).
 */
public class ArgoServiceImp {
    private static final String TAG = "cfg_ArgoServiceImp";
    private static final String URL_PROPERTY = "yylivesdk.argo.url";
    private static final int TIMEOUT_MS = 10000;

    private final YYDeviceInfo mDeviceInfo;
    private final long mAppId;
    private final long mSceneId;
    /**
     * Insertion order is kept, so params appear in the query in the order they were first set.
     */
    private final LinkedHashMap<String, String> mProfileParams = new LinkedHashMap<String, String>();
    /**
     * With a single thread, queued queries run one after another; after shutdown in fini, execute
     * throws RejectedExecutionException.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Volatile so the worker thread sees fini's write without locking.
     */
    private volatile boolean mStopped = false;

    public ArgoServiceImp(Context context, YYDeviceInfo deviceInfo, long appId, long sceneId) {
        mDeviceInfo = deviceInfo;
        mAppId = appId;
        mSceneId = sceneId;
    }

    /** Keeps a param sent with every later query; a new value replaces the old one. */
    public void setProfileParam(String key, String value) {
        synchronized (mProfileParams) {
            mProfileParams.put(key, value);
        }
    }

    /** Fetches the configs in the background; with no server URL set it only logs. */
    public void queryConfigs() {
        String baseUrl = System.getProperty(URL_PROPERTY);
        if (baseUrl == null || baseUrl.isEmpty()) {
            YYLiveLog.warn(TAG, "queryConfigs: no config server, " + URL_PROPERTY + " is not set");
            return;
        }
        final String url;
        try {
            // The URL is built now, on the caller's thread, so a profile param set after this call
            // does not change this query.
            url = baseUrl + "?" + buildQuery();
        } catch (UnsupportedEncodingException e) {
            YYLiveLog.error(TAG, "queryConfigs: %s", e.toString());
            return;
        }
        try {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    fetch(url);
                }
            });
        } catch (RejectedExecutionException e) {
            YYLiveLog.warn(TAG, "queryConfigs after fini");
        }
    }

    /** Stops handing answers on and ends the worker thread. */
    public void fini() {
        mStopped = true;
        mExecutor.shutdown();
    }

    private String buildQuery() throws UnsupportedEncodingException {
        StringBuilder keys = new StringBuilder();
        for (String key : VideoConfigManager.ARGO_CONFIG_KEYS) {
            // Joins the keys with commas; for example, keys a and b become keys=a%2Cb after
            // encoding.
            if (keys.length() > 0) {
                keys.append(',');
            }
            keys.append(key);
        }
        StringBuilder query = new StringBuilder();
        appendParam(query, "appId", String.valueOf(mAppId));
        appendParam(query, "sceneId", String.valueOf(mSceneId));
        appendParam(query, "model", mDeviceInfo.model);
        appendParam(query, "osVersion", mDeviceInfo.osVersion);
        appendParam(query, "packageName", mDeviceInfo.packageName);
        appendParam(query, "keys", keys.toString());
        // Profile params come last, so one named like a fixed param, for example appId, adds a
        // second appId pair instead of replacing the first.
        synchronized (mProfileParams) {
            for (Map.Entry<String, String> param : mProfileParams.entrySet()) {
                appendParam(query, param.getKey(), param.getValue());
            }
        }
        return query.toString();
    }

    private static void appendParam(StringBuilder query, String key, String value)
            throws UnsupportedEncodingException {
        if (query.length() > 0) {
            query.append('&');
        }
        // Key and value are form-encoded in UTF-8, so a space becomes +; a null value is sent
        // empty, as in model=.
        query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }

    private void fetch(String url) {
        // Queued work that starts after fini does nothing.
        if (mStopped) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request; connecting and reading each time out after 10
            // seconds.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                YYLiveLog.error(TAG, "query failed, HTTP %d", status);
                return;
            }
            JSONObject answer = new JSONObject(new String(YYLiveHttpsRequestHandler.readAll(conn.getInputStream()), "UTF-8"));
            for (String key : VideoConfigManager.ARGO_CONFIG_KEYS) {
                // A key that is absent from the answer or set to JSON null is not passed on, so
                // the current config for that key is left as it is.
                if (!answer.has(key) || answer.isNull(key)) {
                    continue;
                }
                // A string is the config text itself; JSON arrays and objects give their text.
                String config = answer.get(key).toString();
                // Checked for each key, so fini also stops the hand-off between keys, not only
                // before the request.
                if (mStopped) {
                    return;
                }
                VideoConfigManager.instance().onConfig(key, config);
            }
        } catch (Exception e) {
            YYLiveLog.error(TAG, "query failed: %s", e.toString());
        } finally {
            // Runs on every path, including the early return on a bad status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
