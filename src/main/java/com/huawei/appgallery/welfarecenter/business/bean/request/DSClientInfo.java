/*
 * Describes the calling client as a nested JSON object holding service type, package name, version
 * code and version name. getInstance fills these four fields from the ApplicationWrapper context.
 * cno, mediaType, gradeType and gradeLevel stay null until their setters are called.
 * GesDataDetailRequest attaches a fresh instance of this bean to each request it builds.
 */
package com.huawei.appgallery.welfarecenter.business.bean.request;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.VersionInfoManager;

public class DSClientInfo extends JsonBean {

    @NetworkTransmission
    private String cno;

    @NetworkTransmission
    private String clientPackage;

    @NetworkTransmission
    private String clientVersionCode;

    @NetworkTransmission
    private String clientVersionName;

    @NetworkTransmission
    private String serviceType;

    @NetworkTransmission
    private String mediaType;

    @NetworkTransmission
    private String gradeType;

    @NetworkTransmission
    private String gradeLevel;

    public static DSClientInfo getInstance() {
        DSClientInfo info = new DSClientInfo();
        // The same fixed service type "54" that ClaimGiftRequest sends.
        info.setServiceType(String.valueOf(54));
        // The package name and the version fields come from the ApplicationWrapper context.
        info.setClientPackage(ApplicationWrapper.getInstance().getContext().getPackageName());
        info.setClientVersionCode(generateVersionCode());
        info.setClientVersionName(VersionInfoManager.getVersionName(ApplicationWrapper.getInstance().getContext()));
        return info;
    }

    /**
     * Converts the int version code into its decimal string, so a code of 120 is sent as "120".
     */
    private static String generateVersionCode() {
        int versionCode = VersionInfoManager.getVersionCode(ApplicationWrapper.getInstance().getContext());
        return String.valueOf(versionCode);
    }

    /**
     * The getters and setters below only read or write their field; none of them checks or
     * converts a value.
     */
    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    public String getClientPackage() {
        return clientPackage;
    }

    public void setClientPackage(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    public String getClientVersionCode() {
        return clientVersionCode;
    }

    public void setClientVersionCode(String clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public String getClientVersionName() {
        return clientVersionName;
    }

    public void setClientVersionName(String clientVersionName) {
        this.clientVersionName = clientVersionName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public String getGradeLevel() {
        return gradeLevel;
    }

    public void setGradeLevel(String gradeLevel) {
        this.gradeLevel = gradeLevel;
    }
}
