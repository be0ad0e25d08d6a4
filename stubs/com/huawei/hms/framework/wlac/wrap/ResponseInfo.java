// Stand-in for the HMS wireless-acceleration kit's ResponseInfo: one reply of the acceleration
// server (HTTP code, result code, acceleration status, instance and its lifetime, the operator token
// URLs and detection switch of the app's configuration) and how long the request took.
package com.huawei.hms.framework.wlac.wrap;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResponseInfo {
    private int responseCode;

    private int resultCode = -1;

    private int accelerateStatus;

    private long requestTime;

    private String instanceId;

    private long validTime;

    private boolean networkDetect;

    private Map<String, String> tokenUrls = new LinkedHashMap<>();

    /**
     * True when the server answered 200 with result code 0.
     */
    public boolean isSuccess() {
        return responseCode == 200 && resultCode == 0;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getAccelerateStatus() {
        return accelerateStatus;
    }

    public void setAccelerateStatus(int accelerateStatus) {
        this.accelerateStatus = accelerateStatus;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Seconds the started acceleration lasts before it must be renewed; 0 when the server set none.
     */
    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public boolean isNetworkDetect() {
        return networkDetect;
    }

    public void setNetworkDetect(boolean networkDetect) {
        this.networkDetect = networkDetect;
    }

    /**
     * Scene name to the operator URL its token is fetched from.
     */
    public Map<String, String> getTokenUrls() {
        return tokenUrls;
    }
}
