/*
 * Registers the "ServerReqKit" module with five API bindings, each mapping one implementation to
 * an interface name under the serverreqkit.api prefix, some of them in the listener, intercept or
 * igorefield subpackages. Three implementations come from com.tortetia.litegames and two from the
 * module's impl package. The set is bootstrapped through a ServerReqKitDefine provider.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ResIgnoreFieldsImpl;
import com.tortetia.litegames.ServerAddrProvider;
import com.huawei.appgallery.serverreqkit.impl.ServerAgentImpl;
import com.tortetia.litegames.ServerInterceptImpl;
import com.huawei.appgallery.serverreqkit.ServerReqKitDefine;
import com.huawei.appgallery.serverreqkit.impl.StartUpResDataProvider;

public final class ServerReqKitModuleBootstrap {
  public static final String name() {
    return "ServerReqKit";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    builder.add(ResIgnoreFieldsImpl.class, "com.huawei.appgallery.serverreqkit.api.igorefield.IResIgnoreFields");
    builder.add(ServerAgentImpl.class, "com.huawei.appgallery.serverreqkit.api.listener.IServerAgent");
    builder.add(ServerAddrProvider.class, "com.huawei.appgallery.serverreqkit.api.IServerAddrManager");
    builder.add(StartUpResDataProvider.class, "com.huawei.appgallery.serverreqkit.api.listener.IStartUpResDataProvider");
    builder.add(ServerInterceptImpl.class, "com.huawei.appgallery.serverreqkit.api.intercept.IServerIntercept");
    ApiSet apiSet = builder.build();
    // The wrapper here gets 5, as in MiniGame, and not the 1 that the other bootstraps pass.
    ServerReqKitDefine serverReqKitModuleProvider = new ServerReqKitDefine();
    (new ModuleProviderWrapper(serverReqKitModuleProvider, 5)).bootstrap(repository, name(), apiSet);
  }
}
