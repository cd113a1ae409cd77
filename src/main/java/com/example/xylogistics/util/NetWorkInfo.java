/*
 * Reports whether an active, connected network is available, optionally only counting Wi-Fi.
 */
package com.example.xylogistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkInfo {

    //是否联网；allowMobile为false时只认WIFI
    public static boolean isNetAvailable(Context context, boolean allowMobile) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any connected type passes when allowMobile is true; otherwise only TYPE_WIFI does.
        return allowMobile || info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
