package com.huawei.hag.abilitykit.dispatch.callback;

/**
 *
 * 鸿蒙卡片分发接口
 * 当跳转Huawei Assistant 桌面Widget添加流程时回调此接口
 *
 */
public interface AddToFavoriteCallBack {
    /**
     * 当跳转Huawei Assistant 桌面Widget添加流程成功时的回调
     *
     * @param reportStatusCode 请求添加Fa卡片返回的错误码
     * @param cardInfoJsonString 添加Fa卡片结果
     */
    void onSuccess(int reportStatusCode, String cardInfoJsonString);

    /**
     * 当跳转Huawei Assistant 桌面Widget添加流程失败时回调
     *
     * @param reportStatusCode 添加Fa卡片出错返回的错误码
     * @param faParams    入参打包的数据
     * @param errorMessage     错误显示信息
     */
    void onFailed(int reportStatusCode, String faParams, String errorMessage);
}
