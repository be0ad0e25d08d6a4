package com.huawei.hag.abilitykit.dispatch.callback;

/**
 * 鸿蒙卡片分发接口
 * 当卡片分发命令为true时回调此方法
 *
 */
public interface AbilityInfosCallBack {
    /**
     * 当查询能力列表值成功时的回调
     *
     * @param reportStatusCode 请求打开FaCard返回的错误码
     * @param abilityInfoJson  能力列表结果
     */
    void onSuccess(int reportStatusCode, String abilityInfoJson);

    /**
     * 当查询能力值失败回调
     *
     * @param reportStatusCode 请求打开FaCard返回的错误码
     * @param errorMessage     错误给出的详细信息
     */
    void onFailed(int reportStatusCode, String errorMessage);
}
