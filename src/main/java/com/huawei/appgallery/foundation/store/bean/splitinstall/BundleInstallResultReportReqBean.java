/*
 * Holds one bundle install result report sent as the client.bundleInstallRep method through the
 * clientApi store endpoint. Callers fill in the package name, task id, version code, feature name
 * and target, install type, result and failure reason through the setters. The result takes
 * SUCCESS or FAILURE, and the install type takes INSTALL_FULL or INSTALL_UPDATE. The constructor
 * fixes the method and store API, so a new instance needs only its data fields.
 */
package com.huawei.appgallery.foundation.store.bean.splitinstall;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class BundleInstallResultReportReqBean extends BaseRequestBean {

    /**
     * bean方法
     */
    public static final String APIMETHOD = "client.bundleInstallRep";

    /**
     * 安装成功
     */
    public static final int SUCCESS = 0;

    /**
     * 安装失败
     */
    public static final int FAILURE = 1;

    /**
     * 完整安装
     */
    public static final int INSTALL_FULL = 0;

    /**
     * 更新安装
     */
    public static final int INSTALL_UPDATE = 1;

    /**
     * 包名
     */
    private String pkgName_;

    /**
     * 失败原因
     */
    private String reason_;

    /**
     * 安装结果
     * 0:成功
     * 1:失败
     */
    private int result_;

    /**
     * 安装类型
     * 0:完整安装
     * 1:更新安装
     */
    private int installType_;

    /**
     * 当前包版本号
     */
    private int versionCode_;

    /**
     * 任务编号
     */
    private String tid_;

    private String featureTarget_;

    private String featureName_;

    /**
     * The method name is set through the superclass setter, so the inherited request field carries
     * APIMETHOD.
     */
    public BundleInstallResultReportReqBean() {
        super.setMethod_(APIMETHOD);
        setStoreApi("clientApi");
    }

    public String getFeatureName() {
        return featureName_;
    }

    public String getFeatureTarget() {
        return featureTarget_;
    }

    public int getInstallType() {
        return installType_;
    }

    public String getPkgName() {
        return pkgName_;
    }

    public String getReason() {
        return reason_;
    }

    public int getResult() {
        return result_;
    }

    public String getTaskId() {
        return tid_;
    }

    public int getVersionCode() {
        return versionCode_;
    }

    public void setFeatureName(String featureName) {
        featureName_ = featureName;
    }

    public void setFeatureTarget(String featureTarget) {
        featureTarget_ = featureTarget;
    }

    /**
     * Expects INSTALL_FULL (0) or INSTALL_UPDATE (1), but any int is stored as given with no range
     * check.
     */
    public void setInstallType(int installType) {
        installType_ = installType;
    }

    public void setPkgName(String pkgName) {
        pkgName_ = pkgName;
    }

    public void setReason(String reason) {
        reason_ = reason;
    }

    /**
     * Expects SUCCESS (0) or FAILURE (1); reason_ is set separately and is not cleared here.
     */
    public void setResult(int result) {
        result_ = result;
    }

    public void setTaskId(String taskId) {
        tid_ = taskId;
    }

    public void setVersionCode(int versionCode) {
        versionCode_ = versionCode;
    }

    @Override
    public String toString() {
        // Starts with a 128-character buffer that grows as needed. Ints go through String.valueOf,
        // and null strings append as the text null, so a bean with nothing set still prints every
        // field name.
        return new StringBuilder(128).append("BundleInstallResultReportReqBean{").append("pkgName_='").append(pkgName_)
                .append(", reason_='").append(reason_).append(", result_=").append(String.valueOf(result_)).append('\'')
                .append(", installType_=").append(String.valueOf(installType_)).append(", versionCode_=")
                .append(String.valueOf(versionCode_)).append(", tid_=").append(tid_).append('\'')
                .append(", featureTarget_=").append(featureTarget_).append(", featureName_=").append(featureName_)
                .append('\'').append('}').toString();
    }
}
