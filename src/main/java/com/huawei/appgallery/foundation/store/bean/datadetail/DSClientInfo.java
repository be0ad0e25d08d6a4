/*
 * Describes the calling client inside data-detail requests. The constructor fills the package
 * name, version code and version name from the running app. cno, service type, grade type, grade
 * level and media type stay null until their setters are called. GetDataDetailReq builds one of
 * these in its own constructor.
 */
package com.huawei.appgallery.foundation.store.bean.datadetail;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppContext;
import com.tortetia.litegames.VersionInfoManager;

/**
 * All fields are strings, including the numeric version code.
 */
public class DSClientInfo extends JsonBean {

    /**
     * 版本号(名称)
     */
    @NetworkTransmission
    private String clientVersionName;

    /**
     * 客户端包名
     */
    @NetworkTransmission
    private String clientPackage;

    /**
     * CNO
     */
    @NetworkTransmission
    private String cno;
    /**
     * 服务类型
     */
    @NetworkTransmission
    private String serviceType;
    @NetworkTransmission
    private String gradeType;
    @NetworkTransmission
    private String gradeLevel;
    @NetworkTransmission
    private String mediaType;
    /**
     * 版本号
     */
    @NetworkTransmission
    private String clientVersionCode;

    /**
     * The package name comes from ApplicationWrapper and the version values from AppContext, so
     * both must hold a context when an instance is created. The setters can later overwrite any of
     * the three values.
     */
    public DSClientInfo() {
        this.setClientPackage(ApplicationWrapper.getInstance().getContext().getPackageName());
        this.setClientVersionCode(generateVersionCode());
        this.setClientVersionName(VersionInfoManager.getVersionName(AppContext.getInstance().getContext()));
    }

    /**
     * Turns the integer version code into its decimal string; for example 120 becomes "120", which
     * is what the string field stores.
     */
    private String generateVersionCode() {
        int clientVersion = VersionInfoManager.getVersionCode(AppContext.getInstance().getContext());
        return String.valueOf(clientVersion);
    }

    public String getClientPackage() {
        return clientPackage;
    }

    public String getClientVersionCode() {
        return clientVersionCode;
    }

    public String getClientVersionName() {
        return clientVersionName;
    }

    public String getCno() {
        return cno;
    }

    public String getGradeLevel() {
        return gradeLevel;
    }

    public String getGradeType() {
        return gradeType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setClientPackage(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    public void setClientVersionCode(String clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setClientVersionName(String clientVersionName) {
        this.clientVersionName = clientVersionName;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    public void setGradeLevel(String gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
