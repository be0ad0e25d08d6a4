package com.huawei.appgallery.realname.api;

/**
 * 取用户实名认证状态是否成功回调
 */

public interface ICheckcallback {
    /**
     * 回调
     * @param result 回调给调动者的结果奖返回值
     */
    void callback(int result);
}
