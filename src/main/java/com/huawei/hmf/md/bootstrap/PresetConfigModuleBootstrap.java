/*
 * Registers the "PresetConfig" module with two API bindings, one for the builder interface and one
 * for the provider interface. It bootstraps them through an AppContextProvider2 wrapped with 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.AppContextProvider2;
import com.tortetia.litegames.ChannelNoApi;
import com.tortetia.litegames.PresetConfigBuilder;

public final class PresetConfigModuleBootstrap {
  public static final String name() {
    return "PresetConfig";
  }
  
  /**
   * register() does not check for an earlier registration; each call builds a new set, provider
   * and wrapper and calls bootstrap again.
   */
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    // PresetConfigBuilder and ChannelNoApi (the provider) use separate keys. Swapping the strings
    // would bind each class to the other's interface.
    builder.add(PresetConfigBuilder.class, "com.huawei.appgallery.presetconfig.api.IPresetConfigBuilder");
    builder.add(ChannelNoApi.class, "com.huawei.appgallery.presetconfig.api.IPresetConfigProvider");
    ApiSet apiSet = builder.build();
    AppContextProvider2 appContextProvider2 = new AppContextProvider2();
    (new ModuleProviderWrapper(appContextProvider2, 1)).bootstrap(repository, name(), apiSet);
  }
}
