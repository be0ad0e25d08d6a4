/*
 * Exposes Wi-Fi scanning, connecting and status listening to quick-app JavaScript on top of
 * Android's WifiManager. The calls scan, connect and getConnectedWifi, and the onscanned and
 * onstatechanged setters, first check that the app is in the foreground. They then pass two gates:
 * platform consent through DynamicPermission, then the system ACCESS_FINE_LOCATION permission,
 * whose result comes back by request code through onRequestPermissionsResult and resumes the same
 * action. One-shot results go to callbacks kept in fields, while subscribers get repeated events
 * from broadcast receivers registered on the application context. Below Android 10 a connect adds
 * and enables a WifiConfiguration and polls once a second on a Timer until the device joins or
 * times out; from Android 10 it submits a network suggestion, and onInstanceDestroy releases
 * whatever a destroyed instance held.
 */
package com.huawei.fastapp.api.module.wifi;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.wifi.WifiContectManager.WifiCipherType;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.DynamicPermissionCallback;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.IGlobalHooks;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.fastapp.commons.constants.QuickAppConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wifi module class
 */
public class WifiModule extends QAModule implements IGlobalHooks {
    private static final String TAG = "WifiModule";

    /**
     * Number of one-second polling ticks allowed in connectTimerListener before an attempt counts
     * as timed out. The test is attemptCount > 15, so the 16th tick, about 15 seconds after the
     * immediate first tick, ends the attempt.
     */
    private static final int ERRORTIMEOUT = 15;

    protected static final boolean DEBUG_WIFIMODULE = false;

    /**
     * Keys of the JSON exchanged with JavaScript: connect reads SSID, BSSID and password from its
     * parameter, and onCheckStartScan reads the wifiList entry from its data.
     */
    public static final String PARAM_SIGNALSTRENGTH = "signalStrength";

    public static final String PARAM_STATE = "state";

    public static final String PARAM_WIFILIST = "wifiList";

    public static final String PARAM_FREQUENCY = "frequency";

    public static final String PARAM_BSSID = "BSSID";

    public static final String PARAM_SSID = "SSID";

    public static final String PARAM_SECURE = "secure";

    public static final String PARAM_PASSWD = "password";

    /**
     * Codes handled by onCheckStartScan: 10000 starts a real platform scan and 10001 replays a
     * list it is handed. 10002 has no branch there and only reaches the default log.
     */
    public static final int START_SCAN_CODE_START = 10000;

    public static final int START_SCAN_CODE_NO_CHANGE = 10001;

    public static final int START_SCAN_CODE_IS_SCANNING = 10002;

    /**
     * Receivers for connection state, scan results and supplicant state. Each field is null while
     * its receiver is unregistered, and the register and unregister helpers rely on that null to
     * act only once.
     */
    WifiConnectReceiver mWifiConnectBroadcast = null;

    WifiScanReceiver mWifiScanBroadcast = null;

    SupplicantStateReceiver mWifiSupplicantBroadcast = null;

    /**
     * Created lazily by checkDynamicPermission. requestDynamicPermission does nothing while this
     * is null, so the check has to run before any request.
     */
    private DynamicPermission mDynamicPermission;

    /**
     * Persistent subscriber set through setOnstatechanged. It is answered with invokeAndKeepAlive,
     * so one callback can receive every later connect and disconnect event.
     */
    @JSField(uiThread = true)
    private JSCallback onstatechanged;

    /**
     * Persistent subscriber set through setOnscanned. It receives every scan list that
     * WifiScanReceiver or onCheckStartScan delivers, until it is unsubscribed or its instance is
     * destroyed.
     */
    @JSField(uiThread = true)
    private JSCallback onscanned;

    /**
     * Target of the current connect. connectIml sets it, the connect paths and the poll timer read
     * it, and the timer resets it to empty once it reports success or the final timeout.
     */
    protected String connectSsid = "";

    protected String connectBssid = "";

    protected String connectPasswd = "";

    /**
     * One-shot callback of the pending connect. Permission prompts finish asynchronously, so the
     * permission callbacks and the timer need it from this field to resume or answer the call.
     */
    protected JSCallback mConnectCallback = null;

    private JSCallback mScanCallback = null;

    private JSCallback mGetWifiInfoCallback = null;

    /**
     * Last scan list sent to onscanned and last connected-state object sent to onstatechanged.
     * Each unsubscribe clears its own cache.
     */
    private JSONObject mScanResultObject = null;

    private JSONObject mConnectedObject = null;

    /**
     * At most one poll timer exists. connectTimerListener schedules only while this is null, and
     * cancelConnectTimer nulls it again.
     */
    private Timer mConnectTimer = null;

    /**
     * The callback of connect
     */
    protected DynamicPermissionCallback mConnectPerCallBack = new DynamicPermissionCallback() {
        @Override
        public void onRequestDynamicPermissionResult(boolean isAgree) {
            FastLogUtils.d(TAG, "mConnectPerCallBack--onRequestDynamicPermissionResult()," + "isAgree=" + isAgree);
            // Platform consent alone does not finish the gates: handleConnect still checks the
            // system location permission and, if it is missing, asks for it under code 24.
            if (isAgree) {
                handleConnect();
            } else {
                noPermission(mConnectCallback);
            }
        }
    };

    /**
     * The callback of scan
     */
    DynamicPermissionCallback mScanPerCallBack = new DynamicPermissionCallback() {
        @Override
        public void onRequestDynamicPermissionResult(boolean isAgree) {
            FastLogUtils.d(TAG, "mScanPerCallBack--onRequestDynamicPermissionResult(),isAgree=" + isAgree);
            if (isAgree) {
                // After platform consent the system permission is checked as well. If it is
                // missing, request code 25 routes the answer to onRequestScan, which then scans or
                // answers 'user reject'.
                if (checkPermission()) {
                    doScan();
                } else {
                    requestPermission(25);
                }
            } else {
                noPermission(mScanCallback);
            }
        }
    };

    /**
     * The callback of information to be connected
     */
    DynamicPermissionCallback mGetWifiInfoPerCallBack = new DynamicPermissionCallback() {
        @Override
        public void onRequestDynamicPermissionResult(boolean isAgree) {
            FastLogUtils.d(TAG, "mGetWifiInfoPerCallBack--onRequestDynamicPermissionResult(),isAgree=" + isAgree);
            if (isAgree) {
                // The same two-step gate for getConnectedWifi: code 28 routes a later system
                // answer to onRequestGetConnectInfo.
                if (checkPermission()) {
                    getConnectdWifiInfo(mGetWifiInfoCallback, getWifiManger());
                } else {
                    requestPermission(28);
                }
            } else {
                noPermission(mGetWifiInfoCallback);
            }
        }
    };

    /**
     * The callback of monitoring status
     */
    DynamicPermissionCallback mOnStateChangePerCallBack = new DynamicPermissionCallback() {
        @Override
        public void onRequestDynamicPermissionResult(boolean isAgree) {
            FastLogUtils.d(TAG, "mOnStateChangePerCallBack--onRequestDynamicPermissionResult(),isAgree=" + isAgree);
            // A refusal only logs. A subscription has no one-shot callback to answer, so the
            // listener stays stored but no receiver is registered and no events arrive.
            if (isAgree) {
                if (checkPermission()) {
                    registerWifiConnectReceiver(getApplicationContext());
                } else {
                    requestPermission(29);
                }
            }
        }
    };

    /**
     * The callback of monitoring scan
     */
    DynamicPermissionCallback mOnScanedPerCallBack = new DynamicPermissionCallback() {
        @Override
        public void onRequestDynamicPermissionResult(boolean isAgree) {
            FastLogUtils.d(TAG, "mOnScanedPerCallBack--onRequestDynamicPermissionResult(),isAgree=" + isAgree);
            if (isAgree) {
                // Code 30 routes a later system answer to onRequestRegisterScan, which registers
                // the scan receiver only when the permission is granted.
                if (checkPermission()) {
                    registerScanRecevier();
                } else {
                    requestPermission(30);
                }
            }
        }
    };

    /**
     * set onstatechanged
     *
     * @param jsCallback onstatechanged param
     */
    public void setOnstatechanged(JSCallback jsCallback) {
        // A null callback is ignored. A callback with an empty id is how JavaScript clears the
        // listener: it unsubscribes, releases the receiver and drops the cached state.
        if (jsCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(jsCallback.getCallbackId())) {
            unsubscribeConnect();
        } else {
            subscribeConnect(jsCallback);
        }
    }

    /**
     * get onstatechanged
     *
     * @return JSCallback
     */
    public JSCallback getOnstatechanged() {
        // Always returns null, so the registered listener is never read back through this getter.
        return null;
    }

    /**
     * set onscanned
     *
     * @param jsCallback onscanned param
     */
    public void setOnscanned(JSCallback jsCallback) {
        FastLogUtils.d(TAG, "setOnscanned()," + "pid=" + android.os.Process.myPid());
        // Same convention as setOnstatechanged: null is ignored and an empty callback id
        // unsubscribes.
        if (jsCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(jsCallback.getCallbackId())) {
            unsubscribeScan();
        } else {
            subscribeScan(jsCallback);
        }
    }

    /**
     * get onscanned
     *
     * @return JSCallback
     */
    public JSCallback getOnscanned() {
        return null;
    }

    /**
     * scan all wifi
     *
     * @param callback scan param
     */
    @JSMethod(uiThread = false)
    public void scan(JSCallback callback) {
        FastLogUtils.d(TAG, "[KPI]scan()," + "pid=" + android.os.Process.myPid() + ", " + SystemClock.elapsedRealtime());
        if (callback == null) {
            FastLogUtils.e(TAG, "WifiModule callback is null.");
            return;
        }
        Context context = getApplicationContext();
        if (context == null) {
            FastLogUtils.e(TAG, "WifiModule context is null.");
            return;
        }
        // Scanning is refused with code 500 while no matching process is in the foreground (see
        // isAppRunningForeground).
        if (!isAppRunningForeground(context)) {
            callback.invoke(Result.builder().fail("app in background", 500));
            return;
        }
        // Stored before the permission checks so that the asynchronous permission callbacks can
        // answer this same call.
        mScanCallback = callback;
        // Two gates in order: platform consent through DynamicPermission, then the system runtime
        // permission. A missing gate suspends the call, and its callback resumes it.
        if (!checkDynamicPermission()) {
            requestDynamicPermission(mScanPerCallBack);
            return;
        }
        if (!checkPermission()) {
            requestPermission(25);
            return;
        }
        doScan();
    }

    /**
     * Answers a refused permission with code 201. A null callback is skipped, so the handlers can
     * pass a field that may be empty.
     */
    private void noPermission(JSCallback callback) {
        Result.Payload result = Result.builder().fail("user reject", 201);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    /**
     * Registers the scan-results receiver on the application context only once. Repeated
     * subscriptions keep the existing receiver because of the null check.
     */
    private void registerScanRecevier() {
        Context c = getApplicationContext();
        if (c != null && mWifiScanBroadcast == null) {
            mWifiScanBroadcast = new WifiScanReceiver();
            IntentFilter scanFilter = new IntentFilter();
            scanFilter.addAction("android.net.wifi.SCAN_RESULTS");
            c.registerReceiver(mWifiScanBroadcast, scanFilter);
        }
    }

    /**
     * Also registers only once. Callers pass the application context, and
     * unregisterWifiConnectReceiver later uses the same context.
     */
    private void registerWifiConnectReceiver(Context c) {
        if (c != null && mWifiConnectBroadcast == null) {
            mWifiConnectBroadcast = new WifiConnectReceiver();
            IntentFilter connectFilter = new IntentFilter();
            connectFilter.addAction("android.net.wifi.STATE_CHANGE");
            c.registerReceiver(mWifiConnectBroadcast, connectFilter);
        }
    }

    private void unregisterWifiConnectReceiver(Context c) {
        if (c != null && mWifiConnectBroadcast != null) {
            c.unregisterReceiver(mWifiConnectBroadcast);
            mWifiConnectBroadcast = null;
        }
    }

    /**
     * connect the Wifi device
     */
    @JSMethod(uiThread = false)
    public void connect(Object param, JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "WifiModule callback is null.");
            return;
        }
        // The parameter has to be a JSONObject. Anything else, null included, fails with code 202.
        if (param == null || !(param instanceof JSONObject)) {
            callback.invoke(Result.builder().fail("invalidParam", 202));
            return;
        }
        JSONObject paramObj = (JSONObject) param;
        String ssid = paramObj.containsKey(WifiModule.PARAM_SSID) ? paramObj.getString(WifiModule.PARAM_SSID)
            : "";
        // Example: an absent or empty SSID fails with 202, a 33-character SSID fails with 1005,
        // and a 32-character SSID passes.
        if (TextUtils.isEmpty(ssid)) {
            callback.invoke(Result.builder().fail("SSID not define", 202));
            return;
        } else if (ssid.length() > 32) {
            callback.invoke(Result.builder().fail("SSID invalid", 1005));
            return;
        }
        String bssid =
            paramObj.containsKey(WifiModule.PARAM_BSSID) ? paramObj.getString(WifiModule.PARAM_BSSID) : "";
        // The password may be absent, in which case getString yields null. The suggestion path
        // then sets no passphrase.
        String passwd = paramObj.getString(WifiModule.PARAM_PASSWD);

        // The BSSID is required. From Android 10 it is also parsed as a MAC address when the
        // suggestion is built.
        if (TextUtils.isEmpty(bssid)) {
            callback.invoke(Result.builder().fail("BSSID not define", 202));
            return;
        }

        // The GPS provider must be enabled before the Wi-Fi state is even looked at; otherwise the
        // call fails with 1004.
        if (!checkGPSOpen()) {
            callback.invoke(Result.builder().fail("location access is not allowed", 1004));
            return;
        }

        WifiManager wifiManager = getWifiManger();
        if (wifiManager == null) {
            FastLogUtils.e(TAG, "wifimanager is null");
            return;
        }

        if (!wifiManager.isWifiEnabled()) {
            callback.invoke(Result.builder().fail("wifi not turned on", 1003));
            return;
        }
        Context c = getApplicationContext();
        if (c == null) {
            FastLogUtils.e(TAG, "WifiModule context is null");
            return;
        }
        if (!isAppRunningForeground(c)) {
            callback.invoke(Result.builder().fail("app in background", 500));
            return;
        }
        // The target fields are overwritten only after every check passes, so a rejected call
        // leaves an earlier pending target untouched.
        connectIml(callback, ssid, bssid, passwd);
    }

    /**
     * get connected wifi
     *
     * @param callback get param
     */
    @JSMethod(uiThread = false)
    public void getConnectedWifi(Object param, JSCallback callback) {
        if (callback == null) {
            FastLogUtils.e(TAG, "WifiModule callback is null.");
            return;
        }
        WifiManager wifiManager = getWifiManger();
        if (wifiManager == null) {
            FastLogUtils.e(TAG, "wifi manager is null");
            return;
        }
        Context c = getApplicationContext();
        if (c == null) {
            FastLogUtils.e(TAG, "wifimodule context is null");
            return;
        }

        // Below Android 10 this fails with code 200 unless the Wi-Fi network is available. From
        // Android 10 isWifiConnected always passes, and the supplicant check in
        // getConnectdWifiInfo decides instead.
        if (!isWifiConnected(c)) {
            callback.invoke(Result.builder().fail("wifi is not connected", 200));
            return;
        }

        if (!isAppRunningForeground(c)) {
            callback.invoke(Result.builder().fail("app in background", 500));
            return;
        }

        // From Android 8.1 on, GPS and the location permission are required here. On older
        // versions the connection info is read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (!checkGPSOpen()) {
                callback.invoke(Result.builder().fail("location access is not allowed", 1004));
                return;
            }
            // Kept so that mGetWifiInfoPerCallBack or onRequestGetConnectInfo can answer this call
            // after a prompt.
            mGetWifiInfoCallback = callback;
            if (!checkDynamicPermission()) {
                requestDynamicPermission(mGetWifiInfoPerCallBack);
                return;
            }
            if (!checkPermission()) {
                requestPermission(28);
                return;
            }
        }
        getConnectdWifiInfo(callback, wifiManager);
    }

    /**
     * Releases the callbacks that belong to the destroyed instance.
     */
    @Override
    public void onInstanceDestroy(String instanceId) {
        JSCallback tempCallBack = null;
        // Each stored callback that belongs to the destroyed instance gets a destroy result and is
        // dropped, so later broadcasts and timer ticks no longer reach it. The receivers and the
        // connect timer that served it are released too.
        if (onstatechanged != null && instanceId != null && instanceId.equals(onstatechanged.getInstanceId())) {
            tempCallBack = onstatechanged;
            tempCallBack.invoke(Result.builder().destroy());
            onstatechanged = null;
            unregisterWifiConnectReceiver(getApplicationContext());
        }
        if (onscanned != null && instanceId != null && instanceId.equals(onscanned.getInstanceId())) {
            tempCallBack = onscanned;
            tempCallBack.invoke(Result.builder().destroy());
            onscanned = null;
            ungisterScanReceiver(getApplicationContext());
        }
        if (mConnectCallback != null && instanceId != null
            && instanceId.equals(mConnectCallback.getInstanceId())) {
            tempCallBack = mConnectCallback;
            tempCallBack.invoke(Result.builder().destroy());
            mConnectCallback = null;
            cancelConnectTimer();
            unregisterWifiSupplicantReceiver(getApplicationContext());
        }
        // A pending scan holds no receiver or timer, so only its callback is answered and dropped.
        if (mScanCallback != null && instanceId != null && instanceId.equals(mScanCallback.getInstanceId())) {
            tempCallBack = mScanCallback;
            tempCallBack.invoke(Result.builder().destroy());
            mScanCallback = null;
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Forwards the activity teardown to the DynamicPermission helper, but only if
        // checkDynamicPermission ever created one.
        if (mDynamicPermission != null) {
            mDynamicPermission.onActivityDestroy2();
        }
    }

    protected void doConnectCommon(WifiManager wifiManager) {
        // Below Android 10 the module builds and enables a WifiConfiguration itself. From Android
        // 10 it submits a network suggestion instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Disabling every saved network leaves the new configuration as the only enabled one
            // while it is tried.
            disableAllNetwork(wifiManager);
            WifiCipherType cipherType =
                WifiContectManager.getCipherType(wifiManager, connectSsid, connectBssid);
            // The supplicant receiver is registered before enabling the network, so an
            // authentication error raised during the attempt reaches it.
            registerWifiSupplicantState(getApplicationContext());
            // A known cipher is connected once, and the timer that follows gets isFirstAttempt
            // false.
            if (cipherType != null && cipherType != WifiCipherType.WIFICIPHER_INVALID) {
                connectWifiByCipherType(wifiManager, cipherType);
            } else {
                // For an unknown cipher WPA is tried first. If enableNetwork accepts it, the timer
                // runs with isFirstAttempt true, so a timeout falls back to WEP. If WPA is
                // rejected at once, WEP is tried immediately and gets the timer with no further
                // fallback.
                boolean ret = retryConnect(wifiManager, WifiCipherType.WIFICIPHER_WPA);
                if (ret) {
                    connectTimerListener(wifiManager, true);
                    return;
                }
                retryConnect(wifiManager, WifiCipherType.WIFICIPHER_WEP);
            }
            connectTimerListener(wifiManager, false);
        } else {
            // Registered after the suggestion is submitted. This path answers the callback itself
            // and starts no poll timer.
            wifiConnectAndroidQBySuggestion(getApplicationContext());
            registerWifiSupplicantState(getApplicationContext());
        }
    }

    /**
     * scan then onCheckStartScan
     *
     * @param code start scan code
     * @param data data holding the wifi list
     */
    public void onCheckStartScan(int code, JSONObject data) {
        FastLogUtils.d(TAG, "onCheckWifiScan()," + "pid=" + android.os.Process.myPid() + ", code:" + code);
        switch (code) {
            // Starts a platform scan and answers mScanCallback with the immediate startScan
            // outcome only. The scan list arrives later through WifiScanReceiver.
            case START_SCAN_CODE_START:
                WifiManager wifiManager = getWifiManger();
                if (wifiManager == null) {
                    FastLogUtils.e(TAG, "wifi manager is null");
                    return;
                }
                String pkgName = "";
                if (mQASDKInstance != null) {
                    pkgName = mQASDKInstance.getPackageName();
                }
                JSONObject arg = new JSONObject();
                arg.put("action", "startScan");
                arg.put("packageName", pkgName);
                arg.put("processId", android.os.Process.myPid());
                if (wifiManager.startScan()) {
                    if (mScanCallback == null) {
                        return;
                    }
                    mScanCallback.invoke(Result.builder().success("scan success"));
                } else {
                    if (mScanCallback == null) {
                        return;
                    }
                    mScanCallback.invoke(Result.builder().fail("scan fail", 200));
                }
                break;
            // No new scan is run: the caller is answered with success, and the list carried in
            // data under wifiList is replayed to the onscanned subscriber. This code therefore
            // needs a non-null data.
            case START_SCAN_CODE_NO_CHANGE:
                if (mScanCallback != null) {
                    mScanCallback.invoke(Result.builder().success("scan success"));
                }
                // The wifiList value is read as a JSON string and parsed into an object before it
                // is delivered.
                JSONObject resultForWebView = JSON.parseObject(data.getString(PARAM_WIFILIST));
                onScanned(resultForWebView);
                break;
            default:
                FastLogUtils.w(TAG, "not matched case: " + code);
                break;
        }
    }

    /**
     * The request code comes back unchanged and selects, in onRequestPermissionsResult, which
     * action resumes: 24 connect, 25 scan, 28 connected info, 29 state subscription, 30 scan
     * subscription.
     */
    protected void requestPermission(final int code) {
        // request permission by system interface
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        SystemDynamicPermission.requestPermissions(mQASDKInstance, permissions, code,
            new SystemDynamicPermission.PermissionCallback() {
                @Override
                public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                    onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
    }

    /**
     * Second gate of connect after platform consent. With the system permission granted the
     * connect proceeds; otherwise code 24 defers it to onRequestConnect.
     */
    private void handleConnect() {
        if (checkPermission()) {
            doConnectWifi();
        } else {
            requestPermission(24);
        }
    }

    /**
     * The certificate is read only from a FastSDKInstance; for any other instance type sign stays
     * null.
     */
    protected boolean checkDynamicPermission() {
        String sign = null;
        if (mQASDKInstance instanceof FastSDKInstance) {
            FastSDKInstance instance = (FastSDKInstance) mQASDKInstance;
            sign = instance.getPlatformConfig().getCertificate();
        }
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mQASDKInstance.getContext());
        }
        // The permission is passed without its prefix: android.permission.ACCESS_FINE_LOCATION
        // becomes ACCESS_FINE_LOCATION.
        return mDynamicPermission
            .checkDynamicPermission(sign, Manifest.permission.ACCESS_FINE_LOCATION.replace("android.permission.", ""));
    }

    protected void requestDynamicPermission(DynamicPermissionCallback callBack) {
        // Every caller in this class runs checkDynamicPermission first, so the helper exists when
        // this is reached.
        if (mDynamicPermission != null) {
            mDynamicPermission.requestPermissionWithoutTip(mQASDKInstance, callBack,
                Manifest.permission.ACCESS_FINE_LOCATION.replace("android.permission.", ""));
        }
    }

    /**
     * Dispatches the result of a location permission request.
     * 
     * @param code code
     * @param permissions permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG, "onRequestPermissionsResult()," + "requestCode = " + code + "," + Arrays.toString(
            grantResults));
        // Unknown codes return early, so SystemDynamicPermission is told only about results for
        // the five codes this module issues.
        if (code == 24) {
            onRequestConnect(grantResults);
        } else if (code == 25) {
            onRequestScan(grantResults);
        } else if (code == 28) {
            onRequestGetConnectInfo(grantResults);
        } else if (code == 29) {
            onRequestRegisterConnect(grantResults);
        } else if (code == 30) {
            onRequestRegisterScan(grantResults);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
            return;
        }
        // Runs after the module's own handler has already resumed or refused the action.
        SystemDynamicPermission.onRequestPermissionsResult(mQASDKInstance, permissions, grantResults);
    }

    /**
     * A result counts as granted only when its first entry equals PERMISSION_GRANTED; a null or
     * empty array counts as refused. The action handlers answer a refusal with 201, while the two
     * subscription handlers simply register nothing.
     */
    private void onRequestGetConnectInfo(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getConnectdWifiInfo(mGetWifiInfoCallback, getWifiManger());
        } else {
            noPermission(mGetWifiInfoCallback);
        }
    }

    private void onRequestConnect(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doConnectWifi();
        } else {
            noPermission(mConnectCallback);
        }
    }

    private void onRequestRegisterScan(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            registerScanRecevier();
        }
    }

    private void onRequestRegisterConnect(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            registerWifiConnectReceiver(getApplicationContext());
        }
    }

    private void onRequestScan(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doScan();
        } else {
            noPermission(mScanCallback);
        }
    }

    /**
     * Example: capabilities "[WPA2-PSK-CCMP][ESS]" contains WPA and PSK and is reported secure,
     * while "[ESS]" matches none of the four markers and is reported open.
     */
    private boolean isSecurityForWifi(ScanResult result) {
        return result.capabilities.contains("WEP") || result.capabilities.contains("WPA")
            || result.capabilities.contains("PSK") || result.capabilities.contains("EAP");
    }

    /**
     * Builds one WifiResultInfo per scan result, converts each one to JSON, and wraps the whole
     * list with WifiResultInfo.listToJson.
     */
    private JSONObject getScanResultObject(List<ScanResult> scanResults) {
        List<WifiResultInfo> scanResultArray = new ArrayList<WifiResultInfo>();
        for (ScanResult result : scanResults) {
            scanResultArray.add(new WifiResultInfo.Builder().setSsid(result.SSID)
                .setBssid(result.BSSID).setSecure(isSecurityForWifi(result))
                .setSignalStrength(result.level)
                .setFrequency(result.frequency).build());
        }

        List<JSONObject> wifiList = new ArrayList<JSONObject>();
        for (int i = 0; i < scanResultArray.size(); i++) {
            wifiList.add(scanResultArray.get(i).toJson());
        }

        return WifiResultInfo.listToJson(wifiList);
    }

    /**
     * Adds the configuration and returns enableNetwork's answer. The true argument also asks the
     * system to disable the other networks while this one connects.
     */
    private boolean connectWifiByCipherType(WifiManager wifiManager, WifiCipherType type) {
        WifiConfiguration wifiConfig =
            WifiContectManager.createConfiguration(wifiManager, connectSsid, connectBssid, connectPasswd, type);
        int netId = wifiManager.addNetwork(wifiConfig);
        return wifiManager.enableNetwork(netId, true);
    }

    private boolean retryConnect(WifiManager wifiManager, WifiCipherType cipherType) {
        return connectWifiByCipherType(wifiManager, cipherType);
    }

    private void unregisterWifiSupplicantReceiver(Context c) {
        if (c != null && mWifiSupplicantBroadcast != null) {
            c.unregisterReceiver(mWifiSupplicantBroadcast);
            mWifiSupplicantBroadcast = null;
        }
    }

    /**
     * A null list from getConfiguredNetworks is treated like an empty one.
     */
    private void disableAllNetwork(WifiManager wifiManager) {
        if (wifiManager != null) {
            List<WifiConfiguration> configLists = wifiManager.getConfiguredNetworks();
            if (configLists != null && configLists.size() > 0) {
                for (WifiConfiguration configuration : configLists) {
                    wifiManager.disableNetwork(configuration.networkId);
                }
            }
        }
    }

    /**
     * Registers only once, on the given context, which callers take from getApplicationContext so
     * that unregisterWifiSupplicantReceiver can release it.
     */
    private void registerWifiSupplicantState(Context c) {
        if (c != null && mWifiSupplicantBroadcast == null) {
            mWifiSupplicantBroadcast = new SupplicantStateReceiver();
            IntentFilter supplicantState = new IntentFilter();
            supplicantState.addAction("android.net.wifi.supplicant.STATE_CHANGE");
            c.registerReceiver(mWifiSupplicantBroadcast, supplicantState);
        }
    }

    private void connectTimerListener(final WifiManager wifiManager, final boolean isFirstAttempt) {
        // Nothing is scheduled without a pending connect callback, or while a timer already
        // exists.
        if (mConnectCallback != null && mConnectTimer == null) {
            mConnectTimer = new Timer();
            // The first tick runs immediately and later ticks run once per second on the Timer's
            // own thread. attemptCount lives in this task, so each new timer counts from zero.
            mConnectTimer.schedule(new TimerTask() {
                int attemptCount = 0;

                @Override
                public void run() {
                    attemptCount++;

                    // Example: ticks 1 to 15 poll the connection, and tick 16, about 15 seconds
                    // in, is the timeout.
                    if (attemptCount > ERRORTIMEOUT) {
                        if (isFirstAttempt) {
                            // The timer is cancelled before the recursive call because
                            // connectTimerListener schedules only while mConnectTimer is null. The
                            // new timer gets isFirstAttempt false, so the WEP retry has one
                            // 15-second window and then fails with 1001.
                            cancelConnectTimer();
                            retryConnect(wifiManager, WifiCipherType.WIFICIPHER_WEP);
                            connectTimerListener(wifiManager, false);
                            return;
                        } else {
                            if (mConnectCallback != null) {
                                mConnectCallback.invoke(Result.builder()
                                    .fail("connect timeout", 1001));
                            }
                            cancelConnectTimer();
                            unregisterWifiSupplicantReceiver(getApplicationContext());
                        }
                    } else {
                        WifiInfo currentWifiInfo = wifiManager.getConnectionInfo();
                        if (currentWifiInfo == null) {
                            return;
                        }
                        String ssid = currentWifiInfo.getSSID();
                        // getSSID returns the name in double quotes, so the target is quoted
                        // before comparing: target Home matches "Home". Both the name and a
                        // COMPLETED supplicant state are needed.
                        if (!("\"" + connectSsid + "\"").equals(ssid)
                            || currentWifiInfo.getSupplicantState() != SupplicantState.COMPLETED) {
                            // Returning here skips the field reset, so the target survives until a
                            // later tick settles it.
                            return;
                        }
                        cancelConnectTimer();
                        unregisterWifiSupplicantReceiver(getApplicationContext());
                        if (mConnectCallback != null) {
                            mConnectCallback.invoke(Result.builder().success("connect success"));
                        }
                    }
                    // Reached only after success or the final timeout. The target is cleared so
                    // that no later tick reuses it.
                    connectSsid = "";
                    connectBssid = "";
                    connectPasswd = "";
                }
            }, 0, 1000);
        }
    }

    private void cancelConnectTimer() {
        if (mConnectTimer != null) {
            mConnectTimer.cancel();
            mConnectTimer = null;
        }
    }

    /**
     * State 1 marks the connected event sent to onstatechanged. getDisConnectedObject sends state
     * 0 with empty identifiers and zero strength.
     */
    private JSONObject getConnectedObject(WifiInfo currentWifiInfo, boolean secure, String ssid, int state) {
        return new WifiConnectInfo.Builder()
            .setSsid(ssid)
            .setBssid(currentWifiInfo.getBSSID())
            .setSecure(secure)
            .setSignalStrength(currentWifiInfo.getRssi())
            .setState(state)
            .build()
            .toJson();
    }

    private JSONObject getDisConnectedObject(int state) {
        return new WifiConnectInfo.Builder()
            .setSsid("")
            .setBssid("")
            .setSecure(false)
            .setSignalStrength(0)
            .setState(state)
            .build()
            .toJson();
    }

    /**
     * Carries the same fields without a state; used for getConnectedWifi answers.
     */
    private JSONObject getConnectedWifiObject(WifiInfo currentWifiInfo, boolean secure, String ssid) {
        return new WifiResultInfo.Builder()
            .setSsid(ssid)
            .setBssid(currentWifiInfo.getBSSID())
            .setSecure(secure)
            .setSignalStrength(currentWifiInfo.getRssi())
            .build()
            .toJson();
    }

    /**
     * Checks whether the GPS location provider is enabled
     * 
     * @return true if the GPS provider is enabled
     */
    protected boolean checkGPSOpen() {
        // Specifically the GPS provider must be enabled, and a missing LocationManager counts as
        // off.
        Context ctx = mQASDKInstance.getContext();
        LocationManager locationManager = null;
        Object object = ctx.getSystemService(Context.LOCATION_SERVICE);
        if (object instanceof LocationManager) {
            locationManager = (LocationManager) object;
        }
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Checks only the system runtime permission; the platform gate is checkDynamicPermission.
     */
    protected boolean checkPermission() {
        Context ctx = mQASDKInstance.getContext();
        return SystemDynamicPermission.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Returns null when the instance has no context, and callers test for that.
     */
    protected Context getApplicationContext() {
        Context context = mQASDKInstance.getContext();
        if (context != null) {
            return context.getApplicationContext();
        }
        return null;
    }

    protected WifiManager getWifiManger() {
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            Object object = applicationContext.getSystemService(Context.WIFI_SERVICE);
            if (object instanceof WifiManager) {
                return (WifiManager) object;
            }
        }
        return null;
    }

    /**
     * Whether wifi is available; always true from Android 10 on
     *
     * @param context context
     * @return true if wifi is available
     */
    public boolean isWifiConnected(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        if (context != null) {
            Object object = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (object instanceof ConnectivityManager) {
                NetworkInfo networkInfo =
                    ((ConnectivityManager) object).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null) {
                    return networkInfo.isAvailable();
                }
            }
        }
        return false;
    }

    private void doConnectWifi() {
        WifiManager wifiManager = getWifiManger();
        if (wifiManager == null) {
            FastLogUtils.e(TAG, "wifi manager is null");
            return;
        }
        WifiInfo currentWifiInfo = wifiManager.getConnectionInfo();
        if (currentWifiInfo != null) {
            String ssid = currentWifiInfo.getSSID();
            String bssid = currentWifiInfo.getBSSID();
            // Duplicate only if the quoted target name, the exact BSSID and a COMPLETED supplicant
            // state all match the current connection.
            if (("\"" + connectSsid + "\"").equals(ssid) && connectBssid.equals(bssid)
                && currentWifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                // The duplicate answer (1002) needs a pending callback. Without one the method
                // falls through and reconnects anyway.
                if (mConnectCallback != null) {
                    mConnectCallback.invoke(Result.builder().fail("duplicate request", 1002));
                    return;
                }
            }
            // The current network is disabled before the new attempt, whether or not it is the
            // target.
            wifiManager.disableNetwork(currentWifiInfo.getNetworkId());
        }
        doConnectCommon(wifiManager);
    }

    private void getConnectdWifiInfo(JSCallback callback, WifiManager wifiManager) {
        if (wifiManager == null || callback == null) {
            return;
        }
        WifiInfo currentWifiInfo = wifiManager.getConnectionInfo();
        // Connected means supplicant state COMPLETED. Any other state, or no connection info,
        // fails with code 200.
        if (currentWifiInfo == null || SupplicantState.COMPLETED != currentWifiInfo.getSupplicantState()) {
            callback.invoke(Result.builder().fail("wifi is not connected", 200));
        } else {
            String ssid = currentWifiInfo.getSSID();
            if (ssid != null) {
                // The quotes are stripped before the name is used for the encryption check and
                // returned to the caller.
                ssid = WifiContectManager.removeQuotes(ssid);
            }
            boolean secure =
                WifiContectManager.checkIfEncrypted(wifiManager, ssid, currentWifiInfo.getBSSID());
            JSONObject json = getConnectedWifiObject(currentWifiInfo, secure, ssid);
            callback.invoke(Result.builder().success(json));
        }
    }

    /**
     * Stores the target and the callback before the permission gates, so whichever callback clears
     * the last gate can connect with them. A new call replaces an earlier pending target and
     * callback.
     */
    private void connectIml(JSCallback callback, String ssid, String bssid, String passwd) {
        Context context = getApplicationContext();
        if (context == null) {
            return;
        }
        connectSsid = ssid;
        connectBssid = bssid;
        connectPasswd = passwd;
        mConnectCallback = callback;
        if (!checkDynamicPermission()) {
            requestDynamicPermission(mConnectPerCallBack);
        } else {
            handleConnect();
        }
    }

    /**
     * The result returned by the scanning WIFI callback for subsequent persistence
     * 
     * @param dataArray The json array of the current scan
     */
    private void onScanned(JSONObject dataArray) {
        // invokeAndKeepAlive keeps the subscriber usable for the next scan. A null list is still
        // delivered; only the log is skipped.
        if (onscanned != null) {
            if (dataArray != null) {
                FastLogUtils.d(TAG, "[KPI]onscanned:" + dataArray.toJSONString());
            }
            onscanned.invokeAndKeepAlive(Result.builder().callback(dataArray));
        }
    }

    /**
     * The result returned by the Wifi status change callback for subsequent persistence
     * 
     * @param dataArray The json array of the current status
     */
    private void onStatechanged(JSONObject dataArray) {
        // Same delivery for connection events: the subscriber stays alive for the next state
        // change.
        if (onstatechanged != null) {
            if (dataArray != null) {
                FastLogUtils.d(TAG, "onStatechanged: " + dataArray.toJSONString());
            }
            onstatechanged.invokeAndKeepAlive(Result.builder().callback(dataArray));
        }
    }

    /**
     * Used both for scan calls and after a network suggestion is accepted. It needs Wi-Fi on (else
     * 1003) and GPS enabled (else 1004), and its answer only tells whether the scan started.
     */
    private void doScan() {
        WifiManager wifiManager = getWifiManger();
        if (wifiManager == null) {
            FastLogUtils.e(TAG, "wifi manager is null");
            return;
        }

        if (!wifiManager.isWifiEnabled()) {
            if (mScanCallback != null) {
                mScanCallback.invoke(Result.builder().fail("wifi not turned on", 1003));
            }
            return;
        }

        if (!checkGPSOpen()) {
            if (mScanCallback != null) {
                mScanCallback.invoke(Result.builder()
                    .fail("location access is not allowed", 1004));
            }
            return;
        }

        if (wifiManager.startScan()) {
            if (mScanCallback == null) {
                return;
            }
            mScanCallback.invoke(Result.builder().success("scan success"));
        } else {
            FastLogUtils.w(TAG, "wifiManager.startScan() fail");
            if (mScanCallback == null) {
                return;
            }
            mScanCallback.invoke(Result.builder().fail("scan fail", 200));
        }
    }

    private class WifiScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FastLogUtils
                .d(TAG, "WifiScanBroadcast-onReceive()," + "pid = " + android.os.Process.myPid());
            // Intents that SystemUtils.hasParseException flags are skipped before any extra is
            // read.
            if (intent == null || SystemUtils.hasParseException(intent)) {
                return;
            }
            if ("android.net.wifi.SCAN_RESULTS".equals(intent.getAction())) {
                WifiManager wifiManager = SystemUtils.cast(
                    context.getApplicationContext().getSystemService(Context.WIFI_SERVICE), WifiManager.class, true);

                if (wifiManager != null) {
                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    // A null list becomes an empty one, so subscribers still receive a list after
                    // every scan broadcast.
                    if (scanResults == null) {
                        scanResults = new ArrayList<ScanResult>();
                    }
                    // Cached so that unsubscribeScan has a state to clear.
                    mScanResultObject = getScanResultObject(scanResults);
                    onScanned(mScanResultObject);
                }
            }
        }
    }

    private void subscribeScan(JSCallback callback) {
        String msg = "";
        if (callback == null) {
            msg = "WifiModule subscribeScan callback is null.";
            FastLogUtils.e(TAG, msg);
            return;
        }
        // Stored before the context, foreground and permission checks, so a listener that cannot
        // register yet is still found by unsubscribeScan or onInstanceDestroy.
        onscanned = callback;
        Context context = getApplicationContext();
        if (context == null) {
            msg = "WifiModule context is null.";
            FastLogUtils.e(TAG, msg);
            return;
        }
        // In the background the listener stays stored, but no receiver is registered and nothing
        // is answered.
        if (!isAppRunningForeground(context)) {
            msg = "app in background";
            FastLogUtils.e(TAG, msg);
            return;
        }
        if (!checkDynamicPermission()) {
            requestDynamicPermission(mOnScanedPerCallBack);
            return;
        }
        if (!checkPermission()) {
            requestPermission(30);
            return;
        }
        registerScanRecevier();
    }

    private void subscribeConnect(JSCallback callback) {
        String msg = "";
        if (callback == null) {
            msg = "WifiModule subscribeConnect callback is null.";
            FastLogUtils.e(TAG, msg);
            return;
        }
        onstatechanged = callback;
        Context context = getApplicationContext();
        if (context == null) {
            msg = "WifiModule context is null.";
            FastLogUtils.e(TAG, msg);
            return;
        }
        if (!isAppRunningForeground(context)) {
            msg = "app in background";
            FastLogUtils.e(TAG, msg);
            return;
        }
        // Unlike scan subscriptions, the location gates apply here only from Android 8.1 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (!checkDynamicPermission()) {
                requestDynamicPermission(mOnStateChangePerCallBack);
                return;
            }
            if (!checkPermission()) {
                requestPermission(29);
                return;
            }
        }
        registerWifiConnectReceiver(context);
    }

    /**
     * Sends a destroy result to the old listener before dropping it, then clears the cached state
     * and unregisters the receiver.
     */
    private void unsubscribeConnect() {
        if (onstatechanged != null) {
            onstatechanged.invoke(Result.builder().destroy());
            onstatechanged = null;
        }
        mConnectedObject = null;
        unregisterWifiConnectReceiver(getApplicationContext());
    }

    private void unsubscribeScan() {
        if (onscanned != null) {
            onscanned.invoke(Result.builder().destroy());
            onscanned = null;
        }
        mScanResultObject = null;
        ungisterScanReceiver(getApplicationContext());
    }

    private void ungisterScanReceiver(Context context) {
        if (context != null && mWifiScanBroadcast != null) {
            context.unregisterReceiver(mWifiScanBroadcast);
            mWifiScanBroadcast = null;
        }
    }

    /**
     * Static, so it works with any context; it returns false for a null context, a missing
     * ActivityManager or an empty process list.
     */
    public static boolean isAppRunningForeground(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "context is null");
            return false;
        }
        ActivityManager activityManager = null;
        Object object = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (object instanceof ActivityManager) {
            activityManager = (ActivityManager) object;
        }
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        if (appProcessList == null || appProcessList.isEmpty()) {
            return false;
        }
        boolean isForeground = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            // A process counts when its name starts with QuickAppConstants.APP_LAUNCHER, equals
            // ProcessUtils.h5Key or equals the caller's package name, and its importance is
            // IMPORTANCE_FOREGROUND. The first match ends the loop.
            if ((appProcess.processName.startsWith(QuickAppConstants.APP_LAUNCHER)
                || ProcessUtils.h5Key.equals(appProcess.processName)
                || appProcess.processName.equals(context.getPackageName()))
                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true;
                break;
            }
        }
        return isForeground;
    }

    private class WifiConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FastLogUtils.d(TAG, "sh---WifiConnectBroadcast onReceive");
            if (intent == null || SystemUtils.hasParseException(intent)) {
                return;
            }
            String action = intent.getAction();
            FastLogUtils.d(TAG, "sh---WifiConnectBroadcast action=" + action);
            if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                try {
                    // The NetworkInfo extra decides the event. A cast failure here, or any other
                    // exception in this block, is caught and only logged.
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    WifiManager wifiManager = null;
                    Object object = context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (object instanceof WifiManager) {
                        wifiManager = (WifiManager) object;
                    }
                    if (wifiManager == null) {
                        FastLogUtils.e(TAG, "wifi manager is null");
                        return;
                    }
                    // CONNECTED builds a state-1 object from the current connection info, with the
                    // SSID unquoted and the encryption checked by WifiContectManager.
                    if (networkInfo != null && NetworkInfo.State.CONNECTED.equals(networkInfo.getState())) {
                        WifiInfo currentWifiInfo = wifiManager.getConnectionInfo();
                        if (currentWifiInfo == null) {
                            FastLogUtils.d(TAG, "WifiConnectBroadcast wifiInfo is null");
                            return;
                        }
                        String ssid = currentWifiInfo.getSSID();
                        if (ssid != null) {
                            ssid = WifiContectManager.removeQuotes(ssid);
                        }
                        boolean secure = WifiContectManager.checkIfEncrypted(wifiManager, ssid,
                            currentWifiInfo.getBSSID());
                        // Cached so that unsubscribeConnect has a state to clear.
                        mConnectedObject = getConnectedObject(currentWifiInfo, secure, ssid, 1);
                        FastLogUtils.d(TAG, "sh--- onStatechanged");
                        onStatechanged(mConnectedObject);
                    } else if (networkInfo != null && NetworkInfo.State.DISCONNECTED.equals(networkInfo.getState())) {
                        onStatechanged(getDisConnectedObject(0));
                    } else {
                        // Intermediate states, such as connecting, send nothing to the subscriber.
                        FastLogUtils.d(TAG, "Other cases.");
                    }
                } catch (Exception ex) {
                    FastLogUtils.e("Intent.getParcelableExtra happen ClassCastException");
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void wifiConnectAndroidQBySuggestion(Context context) {
        WifiNetworkSuggestion.Builder build = new WifiNetworkSuggestion.Builder();
        // Suggestions exist only from Android 10, matching the version split in doConnectCommon.
        build.setSsid(connectSsid);
        try {
            // An unparsable BSSID string makes MacAddress.fromString throw
            // IllegalArgumentException. The connect then fails without a code, and no suggestion
            // is added.
            build.setBssid(MacAddress.fromString(connectBssid));
        } catch (IllegalArgumentException e) {
            if (mConnectCallback != null) {
                mConnectCallback.invoke(Result.builder().fail("connect fail"));
            }
            return;
        }
        // Without a password the suggestion carries no passphrase. Any given password is always
        // set as a WPA2 passphrase.
        if (connectPasswd != null) {
            build.setWpa2Passphrase(connectPasswd);
        }
        WifiNetworkSuggestion suggestion = build.build();
        final List<WifiNetworkSuggestion> list = new ArrayList<WifiNetworkSuggestion>();
        list.add(suggestion);
        WifiManager wifiManager = null;
        Object object = context.getSystemService(Context.WIFI_SERVICE);
        if (object instanceof WifiManager) {
            wifiManager = (WifiManager) object;
        }
        if (wifiManager == null) {
            return;
        }
        // Passing an empty list to removeNetworkSuggestions clears all earlier suggestions from
        // this app before the new one is added.
        wifiManager.removeNetworkSuggestions(new ArrayList<WifiNetworkSuggestion>());
        // 0 is the success status. Success is reported once the system accepts the suggestion, not
        // once the device has joined. doScan also runs here, with mScanCallback held back so that
        // it is not answered a second time.
        int status = wifiManager.addNetworkSuggestions(list);
        if (status != 0) {
            if (mConnectCallback == null) {
                return;
            }
            mConnectCallback.invoke(Result.builder().fail("connect fail"));
        } else {
            JSCallback scanCallback = mScanCallback;
            mScanCallback = null;
            doScan();
            mScanCallback = scanCallback;
            if (mConnectCallback == null) {
                return;
            }
            mConnectCallback.invoke(Result.builder().success("connect success"));
        }
    }

    private class SupplicantStateReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Intents that SystemUtils.hasParseException flags are ignored.
            if (intent == null || SystemUtils.hasParseException(intent)) {
                return;
            }
            if ("android.net.wifi.supplicant.STATE_CHANGE".equals(intent.getAction())) {
                // A missing error extra reads as -1 and is ignored. Only the value 1 ends the
                // attempt: the timer is cancelled, this receiver unregisters itself, and the
                // caller gets 'password error' with code 1000.
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == 1) {
                    cancelConnectTimer();
                    unregisterWifiSupplicantReceiver(context);
                    if (mConnectCallback != null) {
                        mConnectCallback.invoke(Result.builder().fail("password error", 1000));
                    }
                }
            }
        }
    }
}
