package com.huawei.quickgame.quickmodule.api.module.ad;

/**
 * 广告服务回调接口
 */
public interface IAdCallBack {
    /**
     * 成功回调
     *
     * @param msg 信息
     */
    void onSuccess(String msg);

    /**
     * 错误回调
     *
     * @param errorCode    返回错误码
     * @param errorMessage 错误信息
     */
    void onFail(int errorCode, String errorMessage);
}
