/*
 * Mutable record for one card manager report: callers fill fields through setters, then
 * convertToMap turns it into string key-value pairs. String fields stay null and the error code
 * stays zero until set.
 */
package com.huawei.quickcard.cardmanager.bean;

import java.util.LinkedHashMap;

public class ManagerReportBean {
    private String type;

    /**
     * Start and end times are kept as strings and passed through unchanged, with no format imposed
     * here.
     */
    private String startTime;

    private String endTime;

    private int errorCode;

    private String errorMsg;

    private String deviceModel;

    private String engineVersion;

    private String quickCardUri;

    private String network;

    /**
     * Builds a new map on each call, and LinkedHashMap keeps insertion order, so the output always
     * lists TYPE first and Network last. Unset fields appear as null values rather than being left
     * out.
     */
    public LinkedHashMap<String, String> convertToMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("TYPE", type);
        map.put("STARTTS", startTime);
        map.put("ENDTS", endTime);
        // The error code becomes its decimal text, so -1 gives "-1". An unset code gives "0", the
        // same as ManagerCode.SUCCESS.
        map.put("ERRORCODE", errorCode + "");
        map.put("DESCRIPTION", errorMsg);
        map.put("deviceModel", deviceModel);
        map.put("EngineVer", engineVersion);
        map.put("quickCardUri", quickCardUri);
        map.put("Network", network);
        return map;
    }

    public String getType() {
        return type;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    public String getQuickCardUri() {
        return quickCardUri;
    }

    public String getNetwork() {
        return network;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setQuickCardUri(String quickCardUri) {
        this.quickCardUri = quickCardUri;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
