/*
 * Response bean for the bundle install result report, keeping the return description in its own
 * rtnDesc_ field by overriding the base accessors, which toString then prints.
 */
package com.huawei.appgallery.foundation.store.bean.splitinstall;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class BundleInstallResultReportResBean extends BaseResponseBean {
    private String rtnDesc_;

    @Override
    public String getRtnDesc() {
        return this.rtnDesc_;
    }

    @Override
    public void setRtnDesc(String rtnDesc) {
        this.rtnDesc_ = rtnDesc;
    }

    @Override
    public String toString() {
        return "BundleInstallResultReportResBean [rtnDesc_=" + this.getRtnDesc() + "]";
    }
}
