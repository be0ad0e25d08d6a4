/*
 * Module registry named DInvokeApi that adds four interface keys, each bound to the interface
 * class of the same name with a null third argument.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.common.ICommonApi;
import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.dispatchbydetailid.IDispatchApi;
import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.playgame.IPlayGameComponent;
import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.tryplay.ITryPlayApi;
import com.huawei.hmf.orb.tbis.TBModuleRegistry;

public final class DInvokeApiRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        add("IPlayGameComponent", IPlayGameComponent.class, null);
        add("IDispatchApi", IDispatchApi.class, null);
        add("ICommonApi", ICommonApi.class, null);
        add("ITryPlayApi", ITryPlayApi.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    /**
     * Static accessor for the module name; getName delegates to it, so instance and static callers
     * both get DInvokeApi.
     */
    public static final String moduleName() {
        return "DInvokeApi";
    }
}
