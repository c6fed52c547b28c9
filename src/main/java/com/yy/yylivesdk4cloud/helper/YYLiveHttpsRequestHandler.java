/*
 * Runs each HTTPS request that the engine asks for on its own new thread, then reports back
 * through YYLiveAPI. Text or JSON bodies go to setHttpsTextResponse, other bodies go to
 * setHttpsBinaryResponse, and any exception leads to setHttpsTextResponse with a null body. Each
 * answer echoes back the url and target it was sent with.
 */
package com.yy.yylivesdk4cloud.helper;

import com.yy.yylivesdk4cloud.YYLiveAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes the HTTPS requests that the engine asks for and hands each answer back to it: text and
 * JSON bodies as text, others as bytes. A request that fails answers status 0 and errid -1.
 */
public class YYLiveHttpsRequestHandler {
    private static final String TAG = "ycall-Java";

    public void send(final String url, final int target) {
        // A new thread is started for each call, with no queue or limit, so answers can arrive in
        // any order; the echoed url and target tell them apart.
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(url, target);
            }
        }, "yylive-https").start();
    }

    private void request(String url, int target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each of the two limits is 10 seconds, so a stalled request fails in the catch below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int status = connection.getResponseCode();
            // At status 400 and above the body is read from the error stream. That stream can be
            // null, and then the body is empty.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = in == null ? new byte[0] : readAll(in);
            String type = connection.getContentType();
            // For example, "application/json; charset=utf-8" is answered as text, while
            // "image/png" or a missing type is answered as bytes. Text is always decoded as UTF-8,
            // whatever charset the response declares.
            if (type != null && (type.startsWith("text/") || type.contains("json"))) {
                YYLiveAPI.sharedInstance().setHttpsTextResponse(url, new String(body, "UTF-8"), status, 0, target);
            } else {
                YYLiveAPI.sharedInstance().setHttpsBinaryResponse(url, body, status, 0, target);
            }
        } catch (Exception e) {
            YYLiveLog.error(TAG, "https request %s failed: %s", url, e.toString());
            // Reports status 0, errid -1 and a null body for any failure, timeouts and bad URLs
            // included.
            YYLiveAPI.sharedInstance().setHttpsTextResponse(url, null, 0, -1, target);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        // Reads in 4096-byte chunks until the end of the stream. The stream is closed even if a
        // read throws.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
