package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.realname.impl.RealNameVerifier;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.AppContextProvider;

/**
 * Bootstraps "RealName", binding RealNameVerifier to the IRealName API name.
 */
public final class RealNameModuleBootstrap {
  public static final String name() {
    return "RealName";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    builder.add(RealNameVerifier.class, "com.huawei.appgallery.realname.api.IRealName");
    ApiSet apiSet = builder.build();
    // AppContextProvider is the provider here; PresetConfig uses AppContextProvider2 instead.
    AppContextProvider appContextProvider = new AppContextProvider();
    (new ModuleProviderWrapper(appContextProvider, 1)).bootstrap(repository, name(), apiSet);
  }
}
