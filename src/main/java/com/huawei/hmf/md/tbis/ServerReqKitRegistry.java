/*
 * Module registry named ServerReqKit that adds five entries, all with a null third argument.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.appgallery.serverreqkit.api.IServerAddrManager;
import com.huawei.appgallery.serverreqkit.api.listener.IServerAgent;
import com.huawei.appgallery.serverreqkit.api.listener.IStartUpResDataProvider;
import com.huawei.hmf.orb.tbis.TBModuleRegistry;
import com.tortetia.litegames.ServerRequestCallback;
import com.tortetia.litegames.ServerRequestService;

public final class ServerReqKitRegistry extends TBModuleRegistry {
    @Override
    public final void registry() {
        // IResIgnoreFields and, further down, IServerIntercept are bound to classes whose names
        // differ from their keys; the three entries in between use the interface of the same name.
        add("IResIgnoreFields", ServerRequestService.class, null);
        add("IServerAgent", IServerAgent.class, null);
        add("IServerAddrManager", IServerAddrManager.class, null);
        add("IStartUpResDataProvider", IStartUpResDataProvider.class, null);
        add("IServerIntercept", ServerRequestCallback.class, null);
    }

    @Override
    public final String getName() {
        return moduleName();
    }

    public static final String moduleName() {
        return "ServerReqKit";
    }
}
