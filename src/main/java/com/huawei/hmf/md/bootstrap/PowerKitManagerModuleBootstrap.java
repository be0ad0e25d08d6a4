/*
 * Builds a one-entry ApiSet and bootstraps the power kit module with it through an
 * EmptyModuleProvider wrapped with 1, under the name from name().
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.PowerKitApiImpl;
import com.tortetia.litegames.EmptyModuleProvider;

/**
 * Bootstraps "PowerKitManager", binding PowerKitApiImpl to the IPowerKitManager API name.
 */
public final class PowerKitManagerModuleBootstrap {
  public static final String name() {
    return "PowerKitManager";
  }
  
  /**
   * name() is passed to bootstrap instead of repeating the literal, so the module name is defined
   * in one place.
   */
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    builder.add(PowerKitApiImpl.class, "com.huawei.appgallery.powerkitmanager.api.IPowerKitManager");
    ApiSet apiSet = builder.build();
    EmptyModuleProvider powerKitManagerModuleProvider = new EmptyModuleProvider();
    (new ModuleProviderWrapper(powerKitManagerModuleProvider, 1)).bootstrap(repository, name(), apiSet);
  }
}
