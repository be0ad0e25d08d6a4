/*
 * Registers the "LiteGameSDK" module. register() builds an ApiSet that pairs AgdsLinkManager with
 * the IAgdsLinkManager API name, then passes it, the repository and name() to a
 * ModuleProviderWrapper around an EmptyModuleProvider.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.AgdsLinkManager;
import com.tortetia.litegames.EmptyModuleProvider;

public final class LiteGameSDKModuleBootstrap {
  public static final String name() {
    return "LiteGameSDK";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    // The API name is a plain string, so the compiler does not check it against any type; a moved
    // or renamed interface needs this text changed by hand.
    builder.add(AgdsLinkManager.class, "com.huawei.litegame.sdk.agds.api.IAgdsLinkManager");
    ApiSet apiSet = builder.build();
    EmptyModuleProvider liteGameSDKModuleProvider = new EmptyModuleProvider();
    (new ModuleProviderWrapper(liteGameSDKModuleProvider, 1)).bootstrap(repository, name(), apiSet);
  }
}
