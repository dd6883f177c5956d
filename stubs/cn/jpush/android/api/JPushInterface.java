// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push service not rebuilt): keeps only
// whether push is on or off.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean pushStopped = false;

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /**
     * Only sets a flag here; JPush itself stops push delivery.
     */
    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }
}
