package com.huawei.gamebox.anonymizationconfig.api;

/**
 * 获取匿名开关配置结果回调。
 */
public interface ConfigResultListener {
    /**
     * 结果回调。
     * @param ret 回调值
     */
    void onResult(int ret);
}
