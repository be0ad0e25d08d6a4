/*
 * Holds a launch interceptor class name and creates instances of it by reflection, loading the
 * class on first use and caching it for later calls.
 */
package com.huawei.appgallery.foundation.launcher.api;

import androidx.annotation.NonNull;
import com.tortetia.litegames.Logger4;

public class LauncherBean {
    private String interceptorName;
    private Class<? extends LaunchInterceptor> interceptorClass;

    public LauncherBean(@NonNull String interceptorName) {
        this.interceptorName = interceptorName;
    }

    public LaunchInterceptor newInterceptor() {
        try {
            // The class is looked up only once; each later call reuses it but still creates a new
            // instance.
            if (interceptorClass == null) {
                interceptorClass = (Class<? extends LaunchInterceptor>) Class.forName(interceptorName);
            }
            return interceptorClass.newInstance();
        } catch (InstantiationException e) {
            Logger4.warn("LauncherBean", "getLaunchInterceptor failed : Instantiation " + interceptorName);
        } catch (IllegalAccessException e) {
            Logger4.warn("LauncherBean", "getLaunchInterceptor failed : Illegal " + interceptorName);
        } catch (ClassNotFoundException e) {
            Logger4.warn("LauncherBean", "getLaunchInterceptor failed : NotFound " + interceptorName);
        }
        // Reached after any logged reflection failure, so callers must handle a null interceptor.
        return null;
    }
}
