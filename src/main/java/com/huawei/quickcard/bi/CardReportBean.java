package com.huawei.quickcard.bi;

import com.huawei.quickcard.cardmanager.report.ManagerReportHelper;

import java.util.LinkedHashMap;

/**
 * One quick card report event: what was done (type), when it started and ended, for which card,
 * with which result. CardReportManager sets the type, engine version and device model.
 */
public class CardReportBean {
    private String type;

    private long engineVersion;

    private String deviceModel;

    private long startTime;

    private long endTime;

    private String quickCardUri;

    private int errorCode;

    private String errorMsg;

    public void setType(String type) {
        this.type = type;
    }

    public void setEngineVersion(long engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setQuickCardUri(String quickCardUri) {
        this.quickCardUri = quickCardUri;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * The event's fields in report order, with the same keys as the host's quick card reports;
     * times are formatted as ManagerReportHelper.formatTime does.
     */
    public LinkedHashMap<String, String> convertToMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("TYPE", type);
        map.put("STARTTS", ManagerReportHelper.formatTime(startTime));
        map.put("ENDTS", ManagerReportHelper.formatTime(endTime));
        map.put("ERRORCODE", String.valueOf(errorCode));
        map.put("DESCRIPTION", errorMsg);
        map.put("deviceModel", deviceModel);
        map.put("quickCardUri", quickCardUri);
        map.put("EngineVer", String.valueOf(engineVersion));
        return map;
    }
}
