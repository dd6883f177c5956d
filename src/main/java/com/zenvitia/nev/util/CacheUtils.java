/*
 * Reads and writes booleans and strings in the private SharedPreferences file config. A missing
 * key yields the default the caller passes, and each put uses commit, which writes to storage
 * before returning.
 */
package com.zenvitia.nev.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存，保存在SharedPreferences文件config中
 */
public class CacheUtils {
    private static final String CONFIG = "config";

    /**
     * Fetched by name on every call; the platform hands back one shared instance per file name.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }
}
