/*
 * Module that hands out each requested API as a proxy that ApiProxyFactory builds from the spec,
 * the protocol given at construction and one ApiRegistry shared by every proxy of this module. UI
 * modules are built from the matching spec, and a plain spec is wrapped into a UIModuleSpec by its
 * type.
 */
package com.tortetia.litegames;

import android.util.Log;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ApiSpec;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.services.ui.UIModuleSpec;

class ApiModule extends Module {

    private ApiProtocol protocol;

    private ApiRegistry registry;

    ApiModule(String name, ApiSet apiSet, ApiProtocol protocol) {
        super(name, apiSet);
        this.protocol = protocol;
        registry = new ApiRegistry();
    }

    @Override
    protected <T> T create(ApiSpec spec) {
        // Any failure while building the proxy is logged with the spec, and the caller gets null
        // instead of an exception.
        try {
            return ApiProxyFactory.createProxy(registry, spec, protocol);
        } catch (Exception e) {
            Log.e("ApiModule", "create api failed: " + spec, e);
            return null;
        }
    }

    @Override
    public UIModule createUIModule(String moduleName) {
        ApiSpec spec = getApiSet().getApiSpec(moduleName);
        if (spec == null)
            return null;
        // The module's screens are classes of this app, so they open here like a local module's.
        return new UIModule(getName(), spec instanceof UIModuleSpec ? (UIModuleSpec) spec : UIModuleSpec.of(spec.getType()));
    }
}
