/*
 * Base of the joint requests. Its constructor points each request at the "gbClientApi" store API
 * and the "jxs.url" server key. It also fills the transmitted fields from device info, version
 * info, the default time zone and the forum domain value. Subclasses get all of these filled in at
 * construction, before they set their own fields.
 */
package com.huawei.appgallery.jointreqkit.api.bean;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.AppContextHolder2;
import com.huawei.appgallery.forum.base.ForumContext;
import com.tortetia.litegames.VersionInfoManager;

import java.util.TimeZone;

/**
 * base request for joint requests
 */
public class BaseJointRequestBean extends BaseRequestBean {
    public static final String GB_API = "gbClientApi";

    public static final String GSS_URL = "jxs.url";

    /**
     * client version code
     */
    @NetworkTransmission
    private int clientVersionCode;

    /**
     * client version name
     */
    @NetworkTransmission
    private String clientVersionName;

    /**
     * time zone.
     */
    @NetworkTransmission
    private String timeZone;

    /**
     * directory
     */
    @NetworkTransmission
    private String directory;

    /**
     * domain id
     */
    @NetworkTransmission
    private String domainId;

    public BaseJointRequestBean() {
        setStoreApi(GB_API);
        targetServer = GSS_URL;
        // The code field gets DeviceInfoUtil2.getDeviceCategory and the name field gets
        // getDeviceName, both read from the app-wide context.
        setClientVersionCode(DeviceInfoUtil2.getDeviceCategory(AppContextHolder2.getContext()));
        setClientVersionName(DeviceInfoUtil2.getDeviceName(AppContextHolder2.getContext()));
        setLocale_(VersionInfoManager.getVersionInfo());
        // This holds a zone ID such as "Europe/Paris", read once, so a later change of the default
        // zone does not reach a request that already exists.
        setTimeZone(TimeZone.getDefault().getID());
        createDomainId();
    }

    /**
     * Copies ForumContext's domain value at construction; later changes to it are not picked up.
     */
    private void createDomainId() {
        String deviceId = ForumContext.getInstance().getDomainValue();
        setDomainId(deviceId);
    }

    public int getClientVersionCode() {
        return clientVersionCode;
    }

    public String getClientVersionName() {
        return clientVersionName;
    }

    public String getDirectory() {
        return directory;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setClientVersionCode(int clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setClientVersionName(String clientVersionName) {
        this.clientVersionName = clientVersionName;
    }

    /**
     * The constructor leaves directory null; it is sent only if a caller sets it.
     */
    public void setDirectory(String dir) {
        this.directory = dir;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
