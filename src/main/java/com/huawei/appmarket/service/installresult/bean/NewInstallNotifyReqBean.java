/*
 * Request bean for the "client.getNewInstallNotify" server call. It carries a name, an app id and
 * a detail id as plain get and set fields, and the constructor fixes the method name and store API
 * before any field is set.
 */
package com.huawei.appmarket.service.installresult.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class NewInstallNotifyReqBean extends BaseRequestBean {

    public static final String API_METHOD = "client.getNewInstallNotify";

    private String name;
    /**
     * 应用编号
     */
    private String appId_;
    /**
     * 应用详情id
     */
    private String detailId_;


    /**
     * Method and store API are set here, so callers only fill the three data fields and never set
     * the route themselves.
     */
    public NewInstallNotifyReqBean() {
        super.setMethod_(API_METHOD);
        setStoreApi("clientApi");
    }


    public String getAppId_() {
        return appId_;
    }


    public String getDetailId_() {
        return detailId_;
    }


    public String getName() {
        return name;
    }


    public void setAppId_(String appId) {
        appId_ = appId;
    }


    public void setDetailId_(String detailId) {
        detailId_ = detailId;
    }

    public void setName(String str) {
        name = str;
    }

}
