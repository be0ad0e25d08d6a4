/*
 * Registers the ServerReqKit component. Five implementation classes are bound to five distinct
 * interface names spread over the api, api.intercept, api.igorefield and api.listener packages,
 * and the spec is installed through a new ServerReqKitModule with the number 5.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;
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

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        // Each interface name is a plain string, so a package segment typed differently here still
        // compiles but no longer matches that interface's real name.
        builder.bind(ServerInterceptImpl.class, "com.huawei.appgallery.serverreqkit.api.intercept.IServerIntercept");
        builder.bind(ResIgnoreFieldsImpl.class, "com.huawei.appgallery.serverreqkit.api.igorefield.IResIgnoreFields");
        builder.bind(ServerAgentImpl.class, "com.huawei.appgallery.serverreqkit.api.listener.IServerAgent");
        builder.bind(ServerAddrManagerImpl.class, "com.huawei.appgallery.serverreqkit.api.IServerAddrManager");
        builder.bind(StartUpResDataProviderImpl.class, "com.huawei.appgallery.serverreqkit.api.listener.IStartUpResDataProvider");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new ServerReqKitModule(), 5).install(repository, getComponentName(), spec);
    }
}
