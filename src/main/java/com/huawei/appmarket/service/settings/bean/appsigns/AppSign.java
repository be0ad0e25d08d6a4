/*
 * Holds one entry of a signature query answer: a package name paired with the signature strings
 * the server returned for it.
 */
package com.huawei.appmarket.service.settings.bean.appsigns;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

/**
 * The signatures the server knows for one package.
 */
public class AppSign extends JsonBean {
    private String pkgName_;

    /**
     * Stays null when the answer carries no list, so callers check before iterating.
     */
    private List<String> signs_;

    public String getPkgName_() {
        return pkgName_;
    }

    public void setPkgName_(String pkgName) {
        this.pkgName_ = pkgName;
    }

    public List<String> getSigns_() {
        return signs_;
    }

    public void setSigns_(List<String> signs) {
        this.signs_ = signs;
    }
}
