/*
 * Turns a class name into interceptor instances on demand. The class is resolved by name on first
 * use and kept, and each createInterceptor call builds a new instance through the no-argument
 * constructor. Lookup and instantiation failures are logged and return null.
 */
package com.huawei.appgallery.foundation.launcher.api;

import androidx.annotation.NonNull;

import com.tortetia.litegames.AppLogger2;

/**
 * 应用启动拦截器加载者, 使用工厂模式
 *
 */
public class InterceptorLoader {
    private String className;

    /**
     * Stays null until a lookup succeeds, so a failed lookup is tried again on the next call.
     */
    private Class<? extends LaunchInterceptor> interceptorClass;

    public InterceptorLoader(@NonNull String className) {
        this.className = className;
    }

    public LaunchInterceptor createInterceptor() {
        try {
            if (interceptorClass == null) {
                interceptorClass = (Class<? extends LaunchInterceptor>) Class.forName(className);
            }
            // Exceptions thrown by the interceptor's own constructor are not among those caught
            // below.
            return interceptorClass.newInstance();
        } catch (InstantiationException e) {
            AppLogger2.logWarning("LauncherBean", "getLaunchInterceptor failed : Instantiation " + className);
        } catch (IllegalAccessException e) {
            AppLogger2.logWarning("LauncherBean", "getLaunchInterceptor failed : Illegal " + className);
        } catch (ClassNotFoundException e) {
            AppLogger2.logWarning("LauncherBean", "getLaunchInterceptor failed : NotFound " + className);
        }
        return null;
    }
}
