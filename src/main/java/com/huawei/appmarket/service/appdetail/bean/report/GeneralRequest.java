package com.huawei.appmarket.service.appdetail.bean.report;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Request for one item of the client's general data (client.integrateData), named by its key,
 * e.g. "grade", "pushInfo", "listNumStyle" or "appPopConfig". The answer is a
 * {@link GeneralResponse} with that item filled.
 */
public class GeneralRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.integrateData";

    private String keys_;

    public GeneralRequest(String key) {
        setMethod_(APIMETHOD);
        this.keys_ = key;
    }

    public String getKeys_() {
        return keys_;
    }
}
