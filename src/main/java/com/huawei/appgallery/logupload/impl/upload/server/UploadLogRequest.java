package com.huawei.appgallery.logupload.impl.upload.server;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Uploads a client log file. Its response class is registered under APIMETHOD by the log upload
 * module when it starts.
 */
public class UploadLogRequest extends BaseRequestBean {
    /**
     * 方法名
     */
    public static final String APIMETHOD = "client.uploadLog";

    /**
     * 日志文件名
     */
    private String logfileName_;

    /**
     * 日志描述
     */
    private String desc_;

    /**
     * 应用ID
     */
    private String appId_;

    public UploadLogRequest() {
        setMethod_(APIMETHOD);
    }

    public String getLogfileName() {
        return logfileName_;
    }

    public void setLogfileName(String logfileName) {
        this.logfileName_ = logfileName;
    }

    public String getDesc() {
        return desc_;
    }

    public void setDesc(String desc) {
        this.desc_ = desc;
    }

    public String getAppId() {
        return appId_;
    }

    public void setAppId(String appId) {
        this.appId_ = appId;
    }
}
