/*
 * Exposes the current environment value through a settable static hook. The value comes from the
 * hook when one is set and is 1 otherwise.
 */
package com.huawei.fastapp.commons.environment;

import com.huawei.fastapp.commons.IHostEnvironmentHook;

/**
 * 环境钩子
 *
 */

public class HostEnvironment {
    private static final String TAG = "HostEnvironment";
    /**
     * Shared by all callers. Each setEnvironmentHook call replaces it, and setting null brings
     * back the default.
     */
    private static IHostEnvironmentHook environmentHook;

    public static void setEnvironmentHook(IHostEnvironmentHook environmentHook) {
        HostEnvironment.environmentHook = environmentHook;
    }

    /**
     * 获取当前环境，未设置钩子时返回1
     */
    public static int getEnvironment() {
        if(environmentHook != null){
            return environmentHook.getEnvironment();
        }
        // Default used while no hook is set.
        return 1;
    }
}
