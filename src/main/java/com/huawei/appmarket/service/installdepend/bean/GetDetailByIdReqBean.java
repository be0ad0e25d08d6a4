package com.huawei.appmarket.service.installdepend.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Asks the store for the details of one app, named by its package.
 */
public class GetDetailByIdReqBean extends BaseRequestBean {
    public static final String APIMETHOD = "client.appDetailById";

    private String pkgName_;

    public GetDetailByIdReqBean(String pkgName) {
        setMethod_(APIMETHOD);
        this.pkgName_ = pkgName;
    }

    public String getPkgName_() {
        return pkgName_;
    }
}
