/*
 * Turns an Android ScanResult into a record serialized with Gson under the field names in
 * SerializedName. fillFromScanResult reads the identifiers, signal and frequency, marks the access
 * point connected when its BSSID matches the one given, and derives a security type and a scan
 * time in milliseconds. toString gives a readable summary.
 */
package com.tortetia.litegames;

import android.net.wifi.ScanResult;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

class WifiScanInfo {

    /**
     * The summary leaves out bssid and prints connectState under the label isConnect.
     */
    @Override
    @NonNull
    public String toString() {
        return "LocWifiInfo{"
            + "ssid='" + ssid + '\''
            + ", rssi=" + rssi
            + ", frequency=" + frequency
            + ", isConnect=" + connectState
            + ", type=" + securityType
            + ", scanTime=" + scanTime
            + '}';
    }

    public long getScanTime() {
        return scanTime;
    }

    void fillFromScanResult(ScanResult scanResult, String connectedBssid) {
        bssid = scanResult.BSSID;
        ssid = scanResult.SSID;
        rssi = scanResult.level;
        frequency = scanResult.frequency;
        // The entry counts as connected only when connectedBssid is non-empty and equal to this
        // BSSID; a null or empty value always gives IS_DISCONNECT.
        connectState = TextUtils.isEmpty(connectedBssid) ? IS_DISCONNECT :
            (connectedBssid.equals(bssid) ? IS_CONNECT : IS_DISCONNECT);
        // On API 23 and above, RTT support is checked first and overrides encryption, so an
        // RTT-capable encrypted access point gets 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && scanResult.is80211mcResponder()) {
            //WIFI支持RTT
            securityType = SECURITY_TYPE_SUPPORT_RTT;
        } else {
            String capabilities = scanResult.capabilities;
            // Capabilities containing PSK or WEP count as encrypted: "[WPA2-PSK-CCMP][ESS]" gives
            // 0 and "[ESS]" gives 1, as does any string with neither token.
            securityType =
                (capabilities.contains("PSK")
                    || capabilities.contains("WEP")) ? SECURITY_TYPE_ENCRYPT : SECURITY_TYPE_NONE_ENCRYPT;
        }
        // ScanResult.timestamp is in microseconds since boot, so 5,000,000 becomes 5000 ms.
        scanTime = scanResult.timestamp / 1000;
    }

    // BSSID
    @SerializedName("BSSID")
    private String bssid;

    // SSID
    @SerializedName("SSID")
    private String ssid;

    // 信号强度
    @SerializedName("RSSI")
    private int rssi;

    // 频率
    @SerializedName("Frequency")
    private int frequency;

    // 是否为已连接上的WiFi
    @SerializedName("IsConnect")
    private int connectState;

    // 加密类型
    private int securityType;

    // 搜索AP的时间 单位ms
    @SerializedName("SCANTIME")
    private long scanTime;

    // WiFi未连接
    static final int IS_DISCONNECT = 0;

    // WiFi连接上
    static final int IS_CONNECT = 1;

    // 未加密WiFi
    static final int SECURITY_TYPE_NONE_ENCRYPT = 1;

    // 加密WiFi
    static final int SECURITY_TYPE_ENCRYPT = 0;

    // 支持RTT WiFi
    static final int SECURITY_TYPE_SUPPORT_RTT = 2;
}
