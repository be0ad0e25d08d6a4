package com.huawei.gamecenter.gepsdk.promotion.api;

/**
 * IM营销服务初始化回调
 */
public interface IInitCallback {
    /**
     * 初始化成功
     */
    void onSuccess();

    /**
     * 初始化失败
     *
     * @param code 错误码
     * @param message 错误信息
     */
    void onFail(int code, String message);
}
