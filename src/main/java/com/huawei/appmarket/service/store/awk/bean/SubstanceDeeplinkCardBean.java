package com.huawei.appmarket.service.store.awk.bean;

/**
 * Substance card whose click opens a deeplink into another app; pkgName_ and appName_ name the
 * target app, which is offered for download when it is not installed.
 * Strings are null until the server response fills them.
 */
public class SubstanceDeeplinkCardBean extends SubstanceListCardBean {

    private static final long serialVersionUID = 4471906275231984170L;

    private String pkgName_;

    private String appName_;

    public String getPkgName_() {
        return pkgName_;
    }

    public String getAppName_() {
        return appName_;
    }
}
