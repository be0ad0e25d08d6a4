package com.huawei.gamebox.anonymizationconfig.api;

/**
 * 设置匿名开关的结果回调
 */
public interface SetResultListener {
    // 设置成功
    int SET_SUCCESS = 0;
    // 设置失败
    int SET_FAILED = 1;

    /**
     * 结果回调
     *
     * @param setRet 匿名开关状态设置结果
     * @param status 当前匿名开关配置状态
     */
    void onResult(int setRet, int status);
}
