package com.huawei.appgallery.foundation.launcher.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * 应用启动拦截器
 * 
 * 
 */
public interface ILaunchInterceptor
{
    
    /**
     * 应用启动拦截器的创建标签
     */
    String TAG_PACKAGE = "AppLauncher";
    
    /**
     * 应用启动拦截器拦截结果，代表应用启动成功。
     */
    int LAUNCH_TYPE_OPEN = 0;
    
    /**
     * 应用启动拦截器拦截结果，代表启动应用没有安装。
     */
    int LAUNCH_TYPE_NOTFOUND = -1;
    
    /**
     * 应用启动拦截器拦截结果，代表启动应用失败，无法启动。
     */
    int LAUNCH_TYPE_CANNOTOPEN = 1;
    
    /**
     * 应用启动拦截器拦截结果，代表启动的应用是应用市场自身。
     */
    int LAUNCH_TYPE_SELF = 2;
    
    /**
     * 根据应用包名去获取启动应用对象的intent。
     * 
     * @param context
     *            应用启动的上下文
     * @param pkg
     *            应用包名
     * @return Intent 启动应用对象的intent
     */
    Intent getIntentByPackage(Context context, String pkg);
    
    /**
     * 获取启动应用的结果类型。
     * 
     * @return 若返回{@link #LAUNCH_TYPE_OPEN} 则表示启动成功；<br>
     *         若返回{@link #LAUNCH_TYPE_NOTFOUND} 则表示启动应用没有安装；<br>
     *         若返回{@link #LAUNCH_TYPE_CANNOTOPEN} 则表示启动应用失败，无法启动。<br>
     *         若返回{@link #LAUNCH_TYPE_SELF} 则表示启动应用的拦截器是自己本身。<br>
     */
    int getLaunchResult();
    
    /**
     * 针对指定包名，判断是否由应用启动拦截器拦截。
     * 
     * @param pkgName
     *            应用包名
     * @return 返回boolean 表示应用启动拦截器是否成功对该应用进行了拦截。<br>
     *         如果求拦截返回true；反之返回false。
     */
    boolean isInterceptor(@NonNull String pkgName);
    
    /**
     * 显示应用启动拦截器的拦截结果。
     * 
     * @param appName
     *            应用名
     * @param context
     *            应用启动的上下文
     */
    void interceptorResult(String appName, Context context);
    
    /**
     * 根据应用包名启动应用。
     * 
     * @param context
     *            应用启动的上下文
     * @param intent
     *            应用相对应的启动Intent
     * @param pkgName
     *            应用包名
     * @param appName
     *            应用名
     * @return 返回boolean 表示应用是否启动成功。<br>
     *         如果启动成功返回true；反之返回false。
     */
    boolean launchByPackage(@NonNull Context context, Intent intent,
                            @NonNull String pkgName, String appName);
    
    /**
     * 设置启动应用的结果类型。
     * 
     * @param result
     *            若设置为{@link #LAUNCH_TYPE_OPEN} 则表示启动成功；<br>
     *            若返回{@link #LAUNCH_TYPE_NOTFOUND} 则表示启动应用没有安装；<br>
     *            若返回{@link #LAUNCH_TYPE_CANNOTOPEN} 则表示启动应用失败，无法启动。<br>
     *            若返回{@link #LAUNCH_TYPE_SELF} 则表示启动应用的拦截器是自己本身。<br>
     */
    void setLaunchResult(int result);
    
}
