package com.huawei.hmf.dynamicmodule.manager.api;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 动态模块管理接口
 */
public interface IDynamicModuleApi {
    /**
     * 查找本地模块
     *
     * @param context 上下文
     * @param moduleName 模块名
     * @return 模块，尚未下载时也返回，可用它下载
     */
    DynamicModule find(Context context, String moduleName);

    /**
     * 设置config，检查更新前必须设置
     *
     * @param config DynamicConfig
     */
    void setConfig(@NonNull DynamicConfig config);
}
