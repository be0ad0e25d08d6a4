package com.huawei.appgallery.realname.api;

/**
 * 绑定手机结果回调
 */

public interface IRealNamecallback {
    /**
     * 结果回调
     * @param result 绑定手机结果
     */
    void callback(int result);
}
