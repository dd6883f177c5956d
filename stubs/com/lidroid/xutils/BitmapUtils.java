// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (not served by any registry), written from
// this app's callers: downloads a picture on a worker thread (no cache) and shows it on the main looper.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;

    /** 不做缓存，context只为与原接口一致 */
    public BitmapUtils(Context context) {
    }

    /**
     * Unlike xUtils, which caches bitmaps and cancels an earlier load tied to the same ImageView,
     * each call here starts a new thread and download, so with reused views a slower, older
     * download can replace a newer picture.
     */
    public void display(final ImageView imageView, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // 下载或解码失败时保持原来的图片
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }, "BitmapUtils");
        worker.setDaemon(true);
        worker.start();
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
