// Stand-in for UMeng's com.umeng.update.UmengUpdateAgent (update service not rebuilt): the update
// check finds no update, so nothing happens.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
