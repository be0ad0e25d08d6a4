/*
 * Public entry point of the dynamic module API. find loads a module's stored record, clears its
 * file if verification fails, and wraps the record as a LocalDynamicModule. setConfig forwards to
 * the process-wide DynamicConfigHolder.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.dynamicmodule.manager.api.DynamicConfig;
import com.huawei.hmf.dynamicmodule.manager.api.DynamicModule;
import com.huawei.hmf.dynamicmodule.manager.api.IDynamicModuleApi;

@ApiDefine(uri = IDynamicModuleApi.class)
public class DynamicModuleImpl implements IDynamicModuleApi {
    private static final String TAG = "DynamicModuleImpl";

    private DynamicModuleInfo loadModuleInfo(Context context, String moduleName) {
        return ModuleInfoStore.DEFAULT.loadModule(context, moduleName);
    }

    @Override
    public DynamicModule find(Context context, String moduleName) {
        DynamicModuleInfo moduleInfo = loadModuleInfo(context, moduleName);
        if (!ModuleVerifier.verifyModule(moduleInfo)) {
            // The record is saved after deleting so the cleared file name persists. A
            // LocalDynamicModule is still returned, now without an installed file.
            moduleInfo.deleteFile();
            ModuleInfoStore.DEFAULT.saveModule(context, moduleInfo);
        }
        return new LocalDynamicModule(moduleInfo);
    }

    /**
     * 设置config
     *
     * @param config DynamicConfig
     */
    @Override
    public void setConfig(@NonNull DynamicConfig config) {
        DynamicConfigHolder.getInstance().setConfig(config);
    }
}
