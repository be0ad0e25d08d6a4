/*
 * A request bean whose app fields come from the download task at construction. Its feature fields
 * and result are filled in by setters before each send.
 */
package com.huawei.appmarket.service.deamon.bean;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Reports the download result of one feature of a bundle (client.bundleDlresultRep). The
 * feature fields are set before each send.
 */
public class BundleDownloadResultRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.bundleDlresultRep";

    private String appId_;
    private String pkgName_;
    private int versionCode_;
    private String featureName_;
    private String featureTarget_;
    /**
     * result_ stays 0, and the feature and reason strings stay null, until their setters are
     * called.
     */
    private int result_;
    private String reason_;

    /**
     * The service type, app id, package name and version code are copied from the task once, so
     * the task must not be null.
     */
    public BundleDownloadResultRequest(SessionDownloadTask task) {
        setMethod_(APIMETHOD);
        setServiceType_(task.getServiceType());
        this.appId_ = task.getAppID();
        this.pkgName_ = task.getPackageName();
        this.versionCode_ = task.getVersionCode();
    }

    public void setFeatureName_(String featureName_) {
        this.featureName_ = featureName_;
    }

    public void setFeatureTarget_(String featureTarget_) {
        this.featureTarget_ = featureTarget_;
    }

    public void setResult_(int result_) {
        this.result_ = result_;
    }

    public void setReason_(String reason_) {
        this.reason_ = reason_;
    }
}
