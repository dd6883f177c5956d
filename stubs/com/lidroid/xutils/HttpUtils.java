// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (not served by any registry), written from this
// app's callers: sends a GET or POST with the JDK's HttpURLConnection on a worker thread (so the JVM's
// http.proxyHost / http.proxyPort apply) and reports the body or the failure on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Sends each GET or POST on its own daemon thread with HttpURLConnection and posts onSuccess, with
 * the reply body decoded as UTF-8 text, or onFailure to the main looper, while onStart runs first
 * on the caller's thread. Unlike xUtils, send returns nothing, so a running request cannot be
 * cancelled.
 */
public class HttpUtils {

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;
    private static final String CHARSET = "UTF-8";

    /**
     * The expiry is ignored and no reply is ever cached here, whereas xUtils keeps GET replies in
     * its HTTP cache for that long.
     */
    public void configCurrentHttpCacheExpiry(long curRequestExpiry) {
        // 不保存缓存，设置的值不起作用
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callBack.onStart();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(method, url, params);
                    mainHandler.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) body));
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils");
        worker.setDaemon(true);
        worker.start();
    }

    /** Runs the request on the current thread and returns the body of a 2xx reply. */
    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                conn.setDoOutput(true);
                if (params != null && !params.getFileParams().isEmpty()) {
                    writeMultipart(conn, params);
                } else {
                    writeForm(conn, params);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            try {
                return new String(readAll(in), CHARSET);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        } catch (RuntimeException e) {
            // 例如URL写法不对，也当作请求失败
            throw new HttpException(e.toString(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String formEncode(List<NameValuePair> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=')
                    .append(URLEncoder.encode(valueOf(pair), CHARSET));
        }
        return sb.toString();
    }

    private static void writeForm(HttpURLConnection conn, RequestParams params) throws IOException {
        byte[] body = params == null ? new byte[0] : formEncode(params.getBodyParams()).getBytes(CHARSET);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static void writeMultipart(HttpURLConnection conn, RequestParams params) throws IOException {
        String boundary = "----HttpUtilsBoundary" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setChunkedStreamingMode(0);
        OutputStream out = conn.getOutputStream();
        try {
            for (NameValuePair pair : params.getBodyParams()) {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n\r\n"
                        + valueOf(pair) + "\r\n").getBytes(CHARSET));
            }
            for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
                File file = entry.getValue();
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
                InputStream in = new FileInputStream(file);
                try {
                    out.write(readAll(in));
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(CHARSET));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        } finally {
            out.close();
        }
    }

    /** A null value is sent as an empty string. */
    private static String valueOf(NameValuePair pair) {
        return pair.getValue() == null ? "" : pair.getValue();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
