/*
 * Answers connectivity questions from the ConnectivityManager's currently active network. Each
 * method returns false when the service or the active network info is missing. The Wi-Fi and
 * mobile checks look only at the network type, not at whether it is connected.
 */
package com.jaltavia.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * 判斷手機是否有網路, Wi-Fi 或者流量
     */
    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnMgr != null) {
            NetworkInfo info = mConnMgr.getActiveNetworkInfo();
            // A network still in the connecting state already counts as connected here.
            if (info != null && info.isConnectedOrConnecting()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判斷手機是否連Wi-Fi
     */
    public static boolean isActiveNetworkWifi(Context context) {
        ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnMgr != null) {
            NetworkInfo info = mConnMgr.getActiveNetworkInfo();
            if (info != null) {
                // Compares the type alone, so an active Wi-Fi network that is not yet connected
                // still returns true.
                int type = info.getType();
                return type == ConnectivityManager.TYPE_WIFI;
            }

            return false;
        }

        return false;
    }

    /**
     * 判斷手機是否連流量數據
     */
    public static boolean isActiveNetworkMobile(Context context) {
        ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnMgr != null) {
            NetworkInfo info = mConnMgr.getActiveNetworkInfo();
            if (info != null) {
                int type = info.getType();
                return type == ConnectivityManager.TYPE_MOBILE;
            }

            return false;
        }
        return false;
    }

    /**
     * Blocks instantiation, since every member is static.
     */
    private NetworkUtils() {
    }
}
