package com.huawei.hag.abilitykit.dispatch.callback;

/* 
 * 鸿蒙卡片分发接口
 * 当卡片分发命令为true时回调此方法
 */
public interface QueryAbilityInfosCallBack {
    /**
     * 当查询能力列表成功时的回调
     *
     * @param reportCode 查询能力返回的错误码
     * @param abilityInfoJsonString 能力列表结果
     */
    void onSuccess(int reportCode, String abilityInfoJsonString);

    /**
     * 当查询能力列表失败回调
     *
     * @param reportCode 查询能力返回的错误码
     * @param errorMessage     错误给出的详细信息
     */
    void onFailed(int reportCode, String errorMessage);
}
