package com.huawei.gamebox.anonymizationconfig.api;

/**
 * 显示匿名警告框结果回调
 */
public interface WarningResultListener {
    // 无需显示
    int NO_NEED_TO_SHOW = 0;
    // 显示结束
    int END_SHOW = 1;
    // 显示失败
    int SHOW_FAILED = 2;
    // 中止
    int TERMINATE = 3;

    /**
     * 结果回调
     *
     * @param ret 回调值，在接口类中有对应的int常量可供参考
     */
    void onResult(int ret);
}
