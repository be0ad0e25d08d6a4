/*
 * Callback contract for adding and removing background-capable APIs per feature.
 */
package com.huawei.fastapp.api.module.resident;

import com.huawei.fastapp.core.FastSDKInstance;

public interface ResidentListener {

    void registerFeature(FastSDKInstance instance, String feature, String api);

    void unregisterFeature(FastSDKInstance instance, String feature, String api);
}
