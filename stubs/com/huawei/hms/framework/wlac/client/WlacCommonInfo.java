// Stand-in for the HMS wireless-acceleration kit's WlacCommonInfo: what every request shares (app and
// device ids, source IP, attestation, the builder's switches, the app configuration) and the tasks
// parked until the app is in the foreground, back in the background or on Wi-Fi (maps whose
// iterators may remove while the tasks they hold are started again).
package com.huawei.hms.framework.wlac.client;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.wlac.util.os.OSUtils;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.BasicInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WlacCommonInfo {
    private final String wlacId = UUID.randomUUID().toString();

    private volatile String traceId = UUID.randomUUID().toString();

    private volatile String appId;

    private volatile boolean enableCellAccelerationOnWifi;

    private volatile boolean zeus;

    private volatile boolean allowGetLocalIp;

    private volatile String sourceIp;

    private volatile String deviceCertificate;

    private volatile String keyAttestation;

    private volatile boolean foreground = true;

    private volatile boolean enableNetworkDetect;

    private volatile boolean networkDetectTimeOut;

    private volatile Map<String, String> tokenUrls = new LinkedHashMap<>();

    private final Map<String, AccelerationObject> taskInBackground = new ConcurrentHashMap<>();

    private final Map<String, AccelerationObject> taskInForeground = new ConcurrentHashMap<>();

    private final Map<String, AccelerationObject> taskInWifi = new ConcurrentHashMap<>();

    public void setBuilderConfig(boolean accelerationEnableWifi, boolean zeus, boolean enableLocalIp) {
        this.enableCellAccelerationOnWifi = accelerationEnableWifi;
        this.zeus = zeus;
        this.allowGetLocalIp = enableLocalIp;
    }

    /**
     * Starts a new trace and takes the app id of basicInfo (none when it is null).
     */
    public void init(BasicInfo basicInfo) {
        appId = basicInfo == null ? null : basicInfo.getAppId();
        traceId = UUID.randomUUID().toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getWlacId() {
        return wlacId;
    }

    public void enableCellAccelerationOnWifi() {
        enableCellAccelerationOnWifi = true;
    }

    public boolean isEnableCellAccelerationOnWifi() {
        return enableCellAccelerationOnWifi;
    }

    public boolean isAllowGetLocalIp() {
        return allowGetLocalIp;
    }

    public void setAllowGetLocalIp(boolean allowGetLocalIp) {
        this.allowGetLocalIp = allowGetLocalIp;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public void updateHuks(String deviceCertificate, String keyAttestation) {
        this.deviceCertificate = deviceCertificate;
        this.keyAttestation = keyAttestation;
    }

    public String getDeviceCertificate() {
        return deviceCertificate;
    }

    public String getKeyAttestation() {
        return keyAttestation;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isEnableNetworkDetect() {
        return enableNetworkDetect;
    }

    public void setEnableNetworkDetect(boolean enableNetworkDetect) {
        this.enableNetworkDetect = enableNetworkDetect;
    }

    public void setNetworkDetectTimeOut(boolean networkDetectTimeOut) {
        this.networkDetectTimeOut = networkDetectTimeOut;
    }

    public Map<String, String> getTokenUrls() {
        return tokenUrls;
    }

    public void setTokenUrls(Map<String, String> tokenUrls) {
        this.tokenUrls = tokenUrls == null ? new LinkedHashMap<String, String>() : tokenUrls;
    }

    /**
     * Accelerated tasks by model type, stopped when the app goes to the background.
     */
    public Map<String, AccelerationObject> getTaskInBackground() {
        return taskInBackground;
    }

    /**
     * Tasks by model type waiting for the app to come to the foreground.
     */
    public Map<String, AccelerationObject> getTaskInForeground() {
        return taskInForeground;
    }

    /**
     * Tasks by model type waiting for a Wi-Fi network.
     */
    public Map<String, AccelerationObject> getTaskInWifi() {
        return taskInWifi;
    }

    /**
     * The request headers, with the SIM operator and network type read now.
     */
    public Map<String, String> getHeaders() {
        Context context = ContextHolder.getAppContext();
        Map<String, String> headers = new LinkedHashMap<>();
        if (appId != null) {
            headers.put("x-appId", appId);
        }
        headers.put("x-traceId", traceId);
        headers.put("x-wlacId", wlacId);
        TelephonyManager telephonyManager = OSUtils.getTelephonyManager(context);
        if (telephonyManager != null) {
            headers.put("x-MNC", telephonyManager.getSimOperator());
        }
        headers.put("x-environment", OSUtils.getActiveNetworkType(context, enableCellAccelerationOnWifi));
        headers.put("x-zeus", String.valueOf(zeus));
        headers.put("x-detectTimeOut", String.valueOf(networkDetectTimeOut));
        return headers;
    }
}
