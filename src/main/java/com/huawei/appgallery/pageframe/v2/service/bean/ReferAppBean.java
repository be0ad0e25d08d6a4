/*
 * Card bean that lets its own appId, packageName or pkgName fields override the values inherited
 * from the base card bean. An inherited value is returned only when the matching fields here are
 * empty.
 */
package com.huawei.appgallery.pageframe.v2.service.bean;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class ReferAppBean extends BaseDistCardBean {

    @NetworkTransmission
    private String appId;

    @NetworkTransmission
    private String packageName;

    @NetworkTransmission
    private String pkgName;

    @Override
    public String getAppid_() {
        // An empty string counts as missing, just like null.
        if (! TextUtils.isEmpty(appId)) {
            return appId;
        } else {
            return super.getAppid_();
        }
    }

    @Override
    public String getPackage_() {
        // packageName takes precedence over pkgName. When both are empty, the base card bean's
        // package is returned.
        if (! TextUtils.isEmpty(packageName)) {
            return packageName;
        } else if (! TextUtils.isEmpty(pkgName)) {
            return pkgName;
        } else {
            return super.getPackage_();
        }
    }
}
