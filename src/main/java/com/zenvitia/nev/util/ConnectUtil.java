/*
 * Reports whether the device currently has a connected default network.
 */
package com.zenvitia.nev.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectUtil {
    /**
     * 检查网络是否可用
     * @param context
     * @return 有已连接的网络时为true
     */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        return info != null && info.isConnected();
    }
}
