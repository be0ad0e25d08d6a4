package com.huawei.appmarket.service.settings.bean.appsigns;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Asks the server for the signatures of a package; answered with a {@link QueryAppSignsResp}.
 */
public class QueryAppSignsReq extends BaseRequestBean {
    public static final String APIMETHOD = "client.getAppSigns";

    private String pkgName_;

    public QueryAppSignsReq(String pkgName) {
        setMethod_(APIMETHOD);
        this.pkgName_ = pkgName;
    }

    public String getPkgName_() {
        return pkgName_;
    }
}
