package com.huawei.appgallery.realname.api;

/**
 * 绑定手机结束后的回调
 *
 */

public interface PhonebindCallback {
    /**
     * 绑定手机成功
     */
    void onBindSuccess();
}
