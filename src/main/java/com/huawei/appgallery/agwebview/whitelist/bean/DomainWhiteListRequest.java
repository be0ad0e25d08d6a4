/*
 * Builds the domain whitelist request: newInstance sets the API method and fills the control
 * version from ControlMoreManager.getWhiteList() at build time.
 */
package com.huawei.appgallery.agwebview.whitelist.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.ControlMoreManager;

/**
 * 域名白名单请求
 */
public class DomainWhiteListRequest extends BaseRequestBean {
    /**
     * Method name set on every request built through newInstance.
     */
    public static final String APIMETHOD = "client.domainWhiteList";
    private String wapControlVersion_;

    public static DomainWhiteListRequest newInstance() {
        DomainWhiteListRequest request = new DomainWhiteListRequest();
        request.setMethod_(APIMETHOD);
        ControlMoreManager utils = new ControlMoreManager();
        request.setWapControlVersion(utils.getWhiteList());
        return request;
    }

    public String getWapControlVersion() {
        return wapControlVersion_;
    }

    public void setWapControlVersion(String wapControlVersion_) {
        this.wapControlVersion_ = wapControlVersion_;
    }

}
