package com.huawei.quickgame.quickmodule.api.resident;

import com.huawei.fastapp.core.FastSDKInstance;

/**
 * ResidentListener
 *
 */
public interface ResidentListener {
    /**
     * registerFeature
     *
     * @param fastSDKInstance FastSDKInstance
     * @param packageName packageName
     * @param api api
     */
    void registerFeature(FastSDKInstance fastSDKInstance, String packageName, String api);

    /**
     * unregisterFeature
     *
     * @param fastSDKInstance FastSDKInstance
     * @param packageName packageName
     * @param api api
     */
    void unregisterFeature(FastSDKInstance fastSDKInstance, String packageName, String api);
}
