/*
 * Registers the "PageFrameV2" module, pairing BackgroundTaskService with the IFlexibleCards API
 * name and bootstrapping through an EmptyModuleProvider wrapped with 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.BackgroundTaskService;
import com.tortetia.litegames.EmptyModuleProvider;

public final class PageFrameV2ModuleBootstrap {
  public static final String name() {
    return "PageFrameV2";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    // This interface name sits in a preload subpackage, unlike the api packages that most
    // interface keys here use.
    builder.add(BackgroundTaskService.class, "com.huawei.appgallery.pageframe.preload.IFlexibleCards");
    ApiSet apiSet = builder.build();
    EmptyModuleProvider emptyModuleProvider = new EmptyModuleProvider();
    (new ModuleProviderWrapper(emptyModuleProvider, 1)).bootstrap(repository, name(), apiSet);
  }
}
