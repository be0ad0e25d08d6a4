/*
 * Reports whether the device's active network can reach the internet and has been validated. It
 * returns false for a null context, a missing connectivity service, no active network, missing
 * capabilities or any exception.
 */
package com.huawei.quickgame.quickmodule.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.huawei.fastapp.utils.FastLogUtils;

public class NetworkStatusUtils {
    private static final String TAG = "NetworkStatusUtils";

    public static boolean isActiveNetworkAvailable(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            FastLogUtils.eF(TAG, "isActiveNetworkAvailable context is null.");
            return false;
        }
        // Stays false unless the capability check below passes, so every other path, including a
        // service object that is not a ConnectivityManager, yields false.
        boolean flag = false;
        try {
            Object object = context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (object instanceof ConnectivityManager) {
                ConnectivityManager connectivityManager = (ConnectivityManager)object;
                Network network = connectivityManager.getActiveNetwork();
                if (network == null) {
                    FastLogUtils.wF(TAG, "isActiveNetworkAvailable network is null.");
                    return false;
                }
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

                // Both capabilities are required: INTERNET only says the network should reach the
                // internet, while VALIDATED means the system's connectivity check on it succeeded.
                if (networkCapabilities != null
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    flag = true;
                }
                FastLogUtils.iF(TAG, "isActiveNetworkAvailable flag: " + flag);
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "isActiveNetworkAvailable failed: " + e.getMessage());
        }
        return flag;
    }
}
