/*
 * Shows a short toast with the given text; each call creates and shows a new Toast.
 */
package com.zenvitia.nev.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * 短时间显示提示
     */
    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
