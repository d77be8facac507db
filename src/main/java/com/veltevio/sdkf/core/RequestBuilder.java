/*
 * Sends one JSON POST with HttpURLConnection and wraps the status and response text in a
 * ResponseResult. It gives null instead when the exchange throws.
 */
package com.veltevio.sdkf.core;

import com.veltevio.sdkf.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder {

    /**
     * The collector's address, used when no url is given; the system property of this name sets it.
     */
    public static final String COLLECTOR_URL_PROPERTY = "sdkf.collector.url";
    private static final String DEFAULT_COLLECTOR_URL = "http://localhost:8765/sdkf/session";

    /**
     * POSTs the JSON body. Only plain bodies are sent, so isEncrypted changes nothing. A
     * connection that fails gives null.
     */
    public ResponseResult post(String url, String body, boolean isEncrypted) {
        if (null == url) {
            // The property is read on every call, so setting it at run time, as the tests do,
            // redirects the very next post.
            url = System.getProperty(COLLECTOR_URL_PROPERTY, DEFAULT_COLLECTOR_URL);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most 10000 ms before throwing, and a throw ends
            // in the null result.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and above carry their text on the error stream, because
            // getInputStream throws for them.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // getErrorStream can be null, for example when the server sent no body. The body is
            // then "".
            if (null != in) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    text.write(buf, 0, n);
                }
                in.close();
            }
            return new ResponseResult(code, text.toString("UTF-8"));
        } catch (Exception e) {
            Logger.warn("[Request] post to " + url + " failed: " + e);
            return null;
        } finally {
            // Runs after both the return and the catch, so the connection is released on every
            // path.
            if (null != conn) {
                conn.disconnect();
            }
        }
    }
}
