/*
 * Describes the request sent for the tab-detail search call. The constructor fixes the store API
 * name, target server and method name, and fills client version code, version name, locale and
 * time zone from the app context. Callers then set paging, filter and spinner fields through the
 * setters. The device specification is not built in the constructor; it is filled only when the
 * onSetValue hook runs. The fields marked NetworkTransmission are the values this request carries.
 */
package com.huawei.appgallery.search.impl.request;

import com.huawei.appgallery.devicekit.api.DeviceSpec;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.tortetia.litegames.AppContextHolder2;

import java.util.TimeZone;
import com.tortetia.litegames.VersionInfoManager;

public class SearchJointRequest extends BaseDetailRequest {
    /**
     * Passed to setMethod_ in the constructor, so every instance targets this operation unless a
     * caller changes the method afterwards.
     */
    public static final String API_METHOD = "client.gs.getTabDetail";
    public static final String GB_API = "gbClientApi";
    /**
     * Assigned to targetServer in the constructor.
     */
    public static final String GSS_URL = "jxs.url";
    @NetworkTransmission
    private String batchId;
    @NetworkTransmission
    private String businessParam;
    @NetworkTransmission
    private int clientVersionCode;
    @NetworkTransmission
    private String clientVersionName;
    @NetworkTransmission
    private String dataFilterSwitch;
    @NetworkTransmission
    private DeviceSpec deviceSpecParams;
    @NetworkTransmission
    private String directory;
    @NetworkTransmission
    private String domainId;
    /**
     * Stays -1 unless setMaxId is called; BaseSearchFragment always passes its own maxId, which
     * also starts at -1.
     */
    @NetworkTransmission
    private long maxId = -1;
    @NetworkTransmission
    private String spinner;
    @NetworkTransmission
    private String timeZone;

    /**
     * Version code, version name and locale are read through VersionInfoManager each time an
     * instance is built. The time zone is the default zone's ID, for example "Asia/Shanghai", so a
     * request built before and after a zone change carries different values.
     */
    public SearchJointRequest() {
        super.setStoreApi(GB_API);
        targetServer = GSS_URL;
        setClientVersionCode(VersionInfoManager.getVersionCode(AppContextHolder2.getContext()));
        setClientVersionName(VersionInfoManager.getVersionName(AppContextHolder2.getContext()));
        setLocale_(VersionInfoManager.getVersionInfo());
        setTimeZone(TimeZone.getDefault().getID());
        super.setMethod_(API_METHOD);
    }

    /**
     * Builds a new DeviceSpec that includes device features. Each call replaces any earlier value.
     */
    private void setDeviceSpec() {
        deviceSpecParams = new DeviceSpec.Builder(AppContextHolder2.getContext()).setNeedDeviceFeatures(true).build();
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBusinessParam() {
        return businessParam;
    }

    public int getClientVersionCode() {
        return clientVersionCode;
    }

    public String getClientVersionName() {
        return clientVersionName;
    }

    public String getDataFilterSwitch() {
        return dataFilterSwitch;
    }

    public String getDirectory() {
        return directory;
    }

    public String getDomainId() {
        return domainId;
    }

    public long getMaxId() {
        return maxId;
    }

    public String getSpinner() {
        return spinner;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Base value setup runs first, then the device spec is attached, so deviceSpecParams stays
     * null until this hook has run.
     */
    @Override
    protected void onSetValue() {
        super.onSetValue();
        setDeviceSpec();
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBusinessParam(String businessParam) {
        this.businessParam = businessParam;
    }

    public void setClientVersionCode(int clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setClientVersionName(String clientVersionName) {
        this.clientVersionName = clientVersionName;
    }

    public void setDataFilterSwitch(String dataFilterSwitch) {
        this.dataFilterSwitch = dataFilterSwitch;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setMaxId(long maxId) {
        this.maxId = maxId;
    }

    public void setSpinner(String spinner) {
        this.spinner = spinner;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
