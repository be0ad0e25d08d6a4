package com.huawei.appmarket.service.account.control;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Asks the server which modules are blocked for child and teenager accounts in a country; answered
 * with a {@link ChildConfigRes}.
 */
public class ChildConfigReq extends BaseRequestBean {
    public static final String APIMETHOD = "client.childConfig";

    private String country_;

    public ChildConfigReq() {
        setMethod_(APIMETHOD);
    }

    public String getCountry() {
        return country_;
    }

    public void setCountry(String country) {
        this.country_ = country;
    }
}
