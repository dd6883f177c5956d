/*
 * Thin wrappers that pass a tag and message straight to android.util.Log at debug or warning
 * level.
 */
package com.zenvitia.nev.util;

import android.util.Log;

/**
 * 网络请求线程使用的日志工具
 */
public class LogHelper {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
