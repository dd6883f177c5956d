/*
 * Reads server JSON replies. parseJson checks the resultCode envelope and returns the resultObj
 * payload or null, and on error it toasts the server's description. getobjresulist turns a named
 * array of objects into a list of key-value maps.
 */
package com.zenvitia.nev.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    /**
     *
     * @param context
     * @param result
     * @return resultObj的值
     */
    public static String parseJson(Context context,String result) {

        // All three stay null if the body is not JSON, so a malformed reply ends in the error
        // branch with nothing toasted.
        String resultcode = null;
        String resultDesc = null;
        String resultobj = null;
        // getString throws on the first missing key and keeps the values read before it:
        // {"resultCode":"00","resultDesc":"ok"} leaves resultobj null and returns "00".
        try {
            JSONObject jsonobj = new JSONObject(result);
            resultcode = jsonobj.getString("resultCode");
            resultDesc = jsonobj.getString("resultDesc");
            resultobj = jsonobj.getString("resultObj");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // "00" means success; a success with an empty or missing payload returns the marker "00"
        // instead of an empty string.
        if ("00".equals(resultcode)) {
            if (TextUtils.isEmpty(resultobj)) {
                return "00";
            } else {
                return resultobj;
            }
        } else {
            if (!TextUtils.isEmpty(resultDesc)) {
                ToastUtil.toast(context, resultDesc);
            }
            return null;
        }

    }

    public static List<Map<String, Object>> getobjresulist(String result,
                                                           String listname) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        try {
            // A missing list name or non-JSON input throws here and returns the empty list. Values
            // are stored as org.json returns them, so nested objects stay JSONObject or JSONArray.
            JSONArray array = new JSONObject(result).getJSONArray(listname);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, obj.get(key));
                }
                items.add(map);
            }
        } catch (Exception e) {
            // 解析出错时返回已读出的部分
            e.printStackTrace();
        }
        return items;
    }


}
