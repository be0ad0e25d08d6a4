/*
 * Resolves a card's app id and package name from up to three sources in a fixed order. The nested
 * detailData bean is tried first, then refs_app, then this bean's own fields through ReferAppBean.
 * Each source is used only when it is non-null and gives a non-empty value.
 */
package com.huawei.appgallery.pageframe.v2.service.bean;

import android.text.TextUtils;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * 优先取 detailData 的 appId 或包名，其次取 refs_app 的，最后取自身的
 */
public class BaseDistCardBeanV2 extends ReferAppBean {

    @NetworkTransmission
    private ReferAppBean detailData;

    @NetworkTransmission
    private ReferAppBean refs_app;

    @Override
    public String getAppid_() {
        // If detailData's app id is empty and refs_app's is "x", the result is "x". A non-empty
        // detailData id wins even when refs_app also has one.
        if (this.detailData != null && !TextUtils.isEmpty(detailData.getAppid_())) {
            return detailData.getAppid_();
        } else if (this.refs_app != null && !TextUtils.isEmpty(refs_app.getAppid_())) {
            return refs_app.getAppid_();
        } else {
            // Falls back to ReferAppBean's appId field and then to the base card bean's value.
            return super.getAppid_();
        }
    }

    @Override
    public String getPackage_() {
        if (this.detailData != null && !TextUtils.isEmpty(detailData.getPackage_())) {
            return detailData.getPackage_();
        } else if (this.refs_app != null && !TextUtils.isEmpty(refs_app.getPackage_())) {
            return refs_app.getPackage_();
        } else {
            return super.getPackage_();
        }
    }
}
