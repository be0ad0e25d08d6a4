package com.huawei.hag.abilitykit.dispatch.callback;

/**
 *
 * 鸿蒙卡片分发接口
 * 当卡片分发命令为true时回调此方法
 *
 */
public interface StartAbilityCallBack {
    /**
     * 卡片加载成功回调,此方法在主线程回调，如果加载多个卡片呈现，取第一个卡片的状态码
     *
     * @param reportCode 请求打开FaCard返回的错误码
     */
    void onSuccess(int reportCode);

    /**
     * 卡片加载失败回调,此方法在主线程回调
     *
     * @param reportCode 失败返回的错误码
     * @param errorMessage     错误给出的详细信息
     */
    void onFailed(int reportCode, String errorMessage);
}
