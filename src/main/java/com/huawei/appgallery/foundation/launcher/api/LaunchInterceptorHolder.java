/*
 * Builds launch interceptors by reflection from a class name given at construction. The loaded
 * class is cached on first success. Any failure is logged and returned as null rather than thrown.
 */
package com.huawei.appgallery.foundation.launcher.api;

import androidx.annotation.NonNull;

import com.tortetia.litegames.Logger4;

public class LaunchInterceptorHolder {
    private static final String TAG = "LauncherBean";
    /**
     * Loaded lazily on the first createInterceptor call and then reused. It stays null while
     * loading keeps failing, so each later call retries Class.forName.
     */
    private Class<? extends LaunchInterceptor> interceptorClass;
    private String className;

    public LaunchInterceptorHolder(@NonNull String className) {
        this.className = className;
    }

    public LaunchInterceptor createInterceptor() {
        StringBuilder sb;
        // This default text covers the InstantiationException branch, which does not overwrite it.
        String message = "getLaunchInterceptor failed : Instantiation ";
        try {
            if (this.interceptorClass == null) {
                this.interceptorClass = (Class<? extends LaunchInterceptor>) Class.forName(this.className);
            }
            // Each call returns a new instance, which needs an accessible no-argument constructor.
            return this.interceptorClass.newInstance();
        } catch (InstantiationException e) {
            sb = new StringBuilder();
        } catch (IllegalAccessException e) {
            sb = new StringBuilder();
            message = "getLaunchInterceptor failed : Illegal ";
        } catch (ClassNotFoundException e) {
            sb = new StringBuilder();
            message = "getLaunchInterceptor failed : NotFound ";
        }
        // Reached only through a catch branch, and every branch assigns sb.
        sb.append(message);
        sb.append(this.className);
        Logger4.warn(TAG, sb.toString());
        // Callers must handle null, because every failure ends here.
        return null;
    }
}
