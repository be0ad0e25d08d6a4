package com.huawei.fastapp.ascf;

import android.content.Context;

/**
 * Checking and adding take the full package info, while removal needs only the appId.
 */
public interface ICollectionAdapter {
    /**
     * 判断原子化服务是否已经被收藏
     *
     * @param context 上下文
     * @param info    服务包信息
     * @return 已经被收藏，则true，否则：false
     */
    boolean isCollect(Context context, AtomicServicePackageInfo info);

    /**
     * 收藏原子化服务
     *
     * @param context 上下文
     * @param info    服务包信息
     */
    void insertCollect(Context context, AtomicServicePackageInfo info);

    /**
     * 取消收藏原子化服务
     *
     * @param context 上下文
     * @param appId   服务应用id
     */
    void removeCollect(Context context, String appId);
}
