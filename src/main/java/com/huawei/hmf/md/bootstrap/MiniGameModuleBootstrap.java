/*
 * Registers the "MiniGame" module, binding PlayHistoryDataProvider to the IFLLayoutDataProvider
 * API name and bootstrapping it through a LiteGamesModuleProvider.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.litegames.LiteGamesModuleProvider;
import com.huawei.litegames.impl.PlayHistoryDataProvider;

public final class MiniGameModuleBootstrap {
  public static final String name() {
    return "MiniGame";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    builder.add(PlayHistoryDataProvider.class, "com.huawei.litegames.api.IFLLayoutDataProvider");
    ApiSet apiSet = builder.build();
    // The wrapper gets 5 here, as it does in ServerReqKit, while every other bootstrap here passes
    // 1.
    LiteGamesModuleProvider liteGamesModuleProvider = new LiteGamesModuleProvider();
    (new ModuleProviderWrapper(liteGamesModuleProvider, 5)).bootstrap(repository, name(), apiSet);
  }
}
