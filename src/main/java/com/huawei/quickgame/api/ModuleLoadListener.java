package com.huawei.quickgame.api;

/**
 * 模块加载状态监听
 *
 */
public interface ModuleLoadListener {
    /**
     * 加载进度回调
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * 加载错误回调
     */
    void onLoadError();
}
