package com.huawei.quickgame.module.update;

/**
 * SubpackageUpdaterListener
 *
 */
public interface SubpackageUpdaterListener {
    /**
     * 子包加载成功
     *
     * @param subpackageName subpackageName
     */
    void onLoaded(String subpackageName);

    /**
     * 子包加载出错
     *
     * @param subpackageName subpackageName
     */
    void onError(String subpackageName);

    /**
     * 子包加载进度回调
     *
     * @param subpackageName subpackageName
     * @param progress 进度
     * @param loadSize 已加载大小
     * @param totalSize 总大小
     */
    void onProgress(String subpackageName, int progress, int loadSize, int totalSize);
}
