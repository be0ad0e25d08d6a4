/*
 * connectWifi checks its arguments and the device state in a fixed order: callback, params, SSID,
 * SSID byte length, location, Wi-Fi manager, Wi-Fi on, BSSID, context and foreground. The first
 * failing check ends the call, reporting an error code except where it only logs. connectIml
 * stores the target in inherited fields. If the dynamic permission is missing, it requests it and
 * stops. Otherwise handleConnect checks a second permission and runs doConnectWifi. That method
 * reports success at once if the device is already on the target network; otherwise it drops the
 * current network and calls doConnectCommon.
 */
package com.huawei.fastapp.webapp.module.device;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.wifi.WifiModule;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.nio.charset.StandardCharsets;

/**
 * The WebView JavaScript WIFI manage feature.
 */
public class WifiModulePlus extends WifiModule {
    private static final String TAG = "WifiModule";

    /**
     * Without an application context it returns without invoking the callback.
     */
    private void connectIml(JSCallback callback, String ssid, String bssid, String pwd) {
        if (getApplicationContext() == null) {
            return;
        }

        // The target and callback are kept in fields, where doConnectWifi reads them instead of
        // taking parameters.
        connectSsid = ssid;
        connectBssid = bssid;
        connectPasswd = pwd;
        mConnectCallback = callback;
        // When the dynamic permission is missing, the permission is requested and no connection
        // starts in this call.
        if (!checkDynamicPermission()) {
            requestDynamicPermission(mConnectPerCallBack);
            return;
        }
        handleConnect();
    }

    private void doConnectWifi() {
        WifiManager wifiManger = getWifiManger();

        if (wifiManger == null) {
            FastLogUtils.e(TAG, "wifi manager is null");
            return;
        }

        WifiInfo connectionInfo = wifiManger.getConnectionInfo();
        // With no current connection, there is nothing to compare or disable.
        if (connectionInfo == null) {
            doConnectCommon(wifiManger);
            return;
        }
        String currentSSID = connectionInfo.getSSID();
        String currentBSSID = connectionInfo.getBSSID();
        // Android returns UTF-8 SSIDs wrapped in double quotes, so the target is wrapped too. For
        // example, Home is compared as "Home" with the quotes included. All three conditions must
        // match, including a COMPLETED handshake.
        if (("\"" + connectSsid + "\"").equals(currentSSID)
                && connectBssid.equals(currentBSSID)
                && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            // If no callback is stored, a matching network still falls through to the reconnect
            // below.
            if (mConnectCallback != null) {
                mConnectCallback.invoke(Result.builder().success("connect success"));
                return;
            }
        }

        // The current network is disabled before connecting to the target.
        wifiManger.disableNetwork(connectionInfo.getNetworkId());
        doConnectCommon(wifiManger);
    }

    private void handleConnect() {
        if (checkPermission()) {
            doConnectWifi();
        } else {
            // Requests permission with request code 24 instead of connecting.
            requestPermission(24);
        }
    }

    @JSMethod(uiThread = true)
    public void connectWifi(Object arg, JSCallback callback) {
        // With no callback, no result can be returned, so the error is only logged.
        if (callback == null) {
            FastLogUtils.e(TAG, "WifiModule callback is null.");
            return;
        }

        // Non-object arguments fail with code 202.
        if (arg == null || !(arg instanceof JSONObject)) {
            callback.invoke(Result.builder().fail("invalidParam", 202));
            return;
        }
        JSONObject params = (JSONObject) arg;
        String ssid = "";
        if (params.containsKey("SSID")) {
            ssid = params.getString("SSID");
        }
        // A missing SSID key and an empty value both fail with 202.
        if (TextUtils.isEmpty(ssid)) {
            callback.invoke(Result.builder().fail("SSID not define", 202));
            return;
        }
        // 32 matches the 802.11 SSID limit; this check counts UTF-8 bytes.
        if (ssid.getBytes(StandardCharsets.UTF_8).length > 32) {
            // Example: eleven three-byte UTF-8 characters make 33 bytes and are rejected, although
            // the name is only 11 characters long.
            callback.invoke(Result.builder().fail("SSID invalid", 1005));
            return;
        }

        // Location must be on, otherwise the call fails with 1004.
        if (!checkGPSOpen()) {
            callback.invoke(Result.builder().fail("location access is not allowed", 1004));
            return;
        }

        WifiManager wifiManger = getWifiManger();
        // This failure is only logged; the callback is not invoked.
        if (wifiManger == null) {
            FastLogUtils.e(TAG, "wifimanager is null");
            return;
        }

        // Wi-Fi must be switched on, otherwise the call fails with 1003.
        if (!wifiManger.isWifiEnabled()) {
            callback.invoke(Result.builder().fail("wifi not turned on", 1003));
            return;
        }
        String bssid = "";
        if (params.containsKey("BSSID")) {
            bssid = params.getString("BSSID");
        }
        // fall back to the BSSID of the current connection
        if (TextUtils.isEmpty(bssid)) {
            // If there is no connection info, bssid stays empty.
            WifiInfo connectionInfo = wifiManger.getConnectionInfo();
            if (connectionInfo != null) {
                bssid = connectionInfo.getBSSID();
            }
        }
        // An absent password key yields null, which is passed on unchanged.
        String pwd = params.getString("password");
        Context appContext = getApplicationContext();
        if (appContext == null) {
            FastLogUtils.e(TAG, "WifiModule context is null");
            return;
        }
        // Connecting is refused with 500 while the app is not in the foreground.
        if (!isAppRunningForeground(appContext)) {
            callback.invoke(Result.builder().fail("app in background", 500));
            return;
        }
        connectIml(callback, ssid, bssid, pwd);
    }
}
