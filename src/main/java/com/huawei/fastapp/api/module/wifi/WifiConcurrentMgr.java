/*
 * Decides whether a Wi-Fi scan request should start a new scan, reuse the last result or wait,
 * using one shared record of the latest scan. handleScanAction keeps that record current from
 * startScan and scanFinish events, and checkWifiScan compares the record's elapsedRealtime
 * timestamps against a 30000 ms window. All callers share the single instance from getInstance.
 */
package com.huawei.fastapp.api.module.wifi;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;

public class WifiConcurrentMgr {
    private static final String TAG = "WifiConcurrentMgr";
    private static final int SCAN_TIMEOUT = 30000;
    private static WifiConcurrentMgr INSTANCE = new WifiConcurrentMgr();
    /**
     * Holds the caller's own JSONObject, not a copy, so code and callbackId written into it later
     * also appear in that caller's object.
     */
    private volatile JSONObject lastScanInfo = null;
    private boolean simulationMode = false;

    private void recordScanFinish(JSONObject wifiCmd) {
        wifiCmd.put("finishTime", SystemClock.elapsedRealtime());
        // A finish record carries over the previous record's startTime, so the start-time check in
        // checkWifiScan still has a value after a finish.
        if (this.lastScanInfo != null) {
            wifiCmd.put("startTime", this.lastScanInfo.getLongValue("startTime"));
        }
        this.lastScanInfo = wifiCmd;
    }

    public static WifiConcurrentMgr getInstance() {
        return INSTANCE;
    }

    private void recordScanStart(JSONObject wifiCmd) {
        wifiCmd.put("startTime", SystemClock.elapsedRealtime());
        this.lastScanInfo = wifiCmd;
    }

    /**
     * Check whether it need to startWifiScan
     *
     * @param wifiCmd wifi command
     * @return command with "code": 10000 start the scan, 10001 reuse the last result, 10002 a scan is running
     */
    public JSONObject checkWifiScan(JSONObject wifiCmd) {
        FastLogUtils.d(TAG, "onCheckWifiScan()," + wifiCmd);
        // Simulation counts only in the APK loader environment; it answers 10001 with an empty
        // wifiList object string and leaves the stored record unchanged.
        if (QAEnvironment.isApkLoader() && this.simulationMode) {
            wifiCmd.put("code", 10001);
            wifiCmd.put("callbackId", wifiCmd.get("callbackId"));
            wifiCmd.put("wifiList", new JSONObject().toJSONString());
            FastLogUtils.d(TAG, "onCheckLocation(),simulation model,10001");
            return wifiCmd;
        } else if (this.lastScanInfo == null) {
            this.lastScanInfo = wifiCmd;
            this.lastScanInfo.put("action", "startScan");
            this.lastScanInfo.put("packageName", wifiCmd.getString("packageName"));
            this.lastScanInfo.put("processId", wifiCmd.getString("processId"));
            this.lastScanInfo.put("startTime", SystemClock.elapsedRealtime());
            wifiCmd.put("code", 10000);
            FastLogUtils.d(TAG, "onCheckLocation(),firstTime 10000");
            return wifiCmd;
        } else if (SystemClock.elapsedRealtime() - this.lastScanInfo.getLongValue("finishTime")
            < 30000) {
            this.lastScanInfo.put("code", 10001);
            this.lastScanInfo.put("callbackId", wifiCmd.get("callbackId"));
            FastLogUtils.d(TAG, "onCheckLocation(),10001");
            return this.lastScanInfo;
        } else if (SystemClock.elapsedRealtime() - this.lastScanInfo.getLongValue("startTime")
            < 30000) {
            wifiCmd.put("code", 10002);
            FastLogUtils.d(TAG, "onCheckLocation(), 10002");
            return wifiCmd;
        } else {
            wifiCmd.put("code", 10000);
            FastLogUtils.d(TAG, "onCheckLocation(),unMatch with last, 10000");
            return wifiCmd;
        }
    }

    /**
     * Outside the APK loader the flag is silently ignored.
     */
    public void setSimulationMode(boolean simulationMode2) {
        if (QAEnvironment.isApkLoader()) {
            this.simulationMode = simulationMode2;
        }
    }

    /**
     * Handle scan information.
     * @param jsonObject scan information.
     */
    public void handleScanAction(JSONObject jsonObject) {
        String action = jsonObject.getString("action");
        FastLogUtils.d(TAG, "onLocation()," + action);
        if ("startScan".equals(action)) {
            recordScanStart(jsonObject);
        } else if ("scanFinish".equals(action)) {
            recordScanFinish(jsonObject);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }
}
