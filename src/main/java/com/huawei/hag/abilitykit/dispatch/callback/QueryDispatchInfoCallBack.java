package com.huawei.hag.abilitykit.dispatch.callback;

/**
 *
 * 鸿蒙卡片分发接口
 * 鸿蒙分发策略信息查询接口
 *
 */
public interface QueryDispatchInfoCallBack {
    /**
     * 当查询分发策略信息成功时的回调
     *
     * @param reportCode 查询能力返回的错误码
     * @param dispatchStrategyInfoJsonString 分发策略信息，内容为String结构
     */
    void onQuerySucceed(int reportCode, String dispatchStrategyInfoJsonString);

    /**
     * 当查询分发策略信息失败时的回调
     *
     * @param reportCode  查询能力返回的错误码
     */
    void onQueryFailed(int reportCode);
}
