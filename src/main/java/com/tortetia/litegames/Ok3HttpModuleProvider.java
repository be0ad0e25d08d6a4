/*
 * Module provider whose registration puts an Ok3HttpService into the ServiceRegistry as the
 * HttpService before the default registration runs.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;
import com.huawei.ok3httpservice.api.Ok3HttpService;
import com.huawei.serverrequest.api.service.HttpService;

public class Ok3HttpModuleProvider extends ModuleProvider {
    public Ok3HttpModuleProvider() {
    }

    @Override
    protected ApiSet register() {
        try {
            ServiceRegistry.getInstance(this.getContext()).registerService(HttpService.class, new Ok3HttpService(this.getContext()));
        } catch (NoClassDefFoundError e) {
            // the HTTP service classes may be missing at runtime; skip registration then
        }

        // The parent's ApiSet is returned whether or not the HTTP service was registered.
        return super.register();
    }

    @Override
    protected void initialize() {
    }
}
