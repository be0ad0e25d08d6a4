package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.tortetia.litegames.ResIgnoreFieldsImpl;
import com.tortetia.litegames.ServerAddrManagerImpl;
import com.tortetia.litegames.ServerAgentImpl;
import com.tortetia.litegames.ServerInterceptImpl;
import com.tortetia.litegames.ServerReqKitModule;
import com.tortetia.litegames.StartUpResDataProviderImpl;

public final class ServerReqKitBootstrap {
    public static final String getComponentName() {
        return "ServerReqKit";
    }

    /**
     * Binds five implementations, each to its own interface string; three sit in subpackages
     * (intercept, igorefield, listener) of the serverreqkit api.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(ServerInterceptImpl.class, "com.huawei.appgallery.serverreqkit.api.intercept.IServerIntercept");
        // The "igorefield" package segment is used as spelled; the compiler will not flag a
        // mismatch with the declared interface.
        builder.add(ResIgnoreFieldsImpl.class, "com.huawei.appgallery.serverreqkit.api.igorefield.IResIgnoreFields");
        builder.add(ServerAgentImpl.class, "com.huawei.appgallery.serverreqkit.api.listener.IServerAgent");
        builder.add(ServerAddrManagerImpl.class, "com.huawei.appgallery.serverreqkit.api.IServerAddrManager");
        builder.add(StartUpResDataProviderImpl.class, "com.huawei.appgallery.serverreqkit.api.listener.IStartUpResDataProvider");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new ServerReqKitModule(), 5).bootstrap(repository, getComponentName(), spec);
    }
}
