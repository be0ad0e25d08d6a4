package com.huawei.appgallery.foundation.launcher.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * 应用启动拦截器/处理器接口, 可以为不同的应用定制拉起方案.
 *
 */
public interface LaunchInterceptor {
    /**
     * launch拦截器处理方法
     * @param pkg 启动的包名
     * @return 当前应用是否被启动拦截器处理了
     */

    boolean isInterceptor(@NonNull String pkg);

    /**
     * 获取启动 intent
     *
     * @param context 上下文
     * @param pkg 拉起的包名
     * @return 启动的intent
     */
    Intent getIntentByPackage(Context context, String pkg);

    /**
     * 启动应用方法
     *
     * @param context 上下文
     * @param intent 启动的intent
     * @param pkgName 拉起的包名
     * @param appName app名称
     * @return 是否启动成功
     */
    boolean launchByPackage(@NonNull Context context, Intent intent,
            @NonNull String pkgName, String appName);

    /**
     * 是否启动成功
     *
     * @return result 0 成功, 1 拉起失败, -1 应用不存在, 2 拉起的是本应用
     */
    int getLaunchResult();

    /**
     * 设置启动结果
     *
     * @param result 0 成功, 1 拉起失败, -1 应用不存在, 2 拉起的是本应用
     */
    void setLaunchResult(int result);

    /**
     * launch 拦截结果
     * @param appName 启动的app名称
     * @param context 上下文
     */
    void interceptorResult(String appName, Context context);
}
