/*
 * Registers the "ResourcesKit" module with an empty ApiSet, since no add calls come before
 * build(), and with a DefaultModuleProvider2 wrapped with 1 as its provider.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.DefaultModuleProvider2;

public final class ResourcesKitModuleBootstrap {
  public static final String name() {
    return "ResourcesKit";
  }
  
  public static final void register(Repository repository) {
    ApiSet apiSet = ApiSet.builder().build();
    DefaultModuleProvider2 defaultModuleProvider2 = new DefaultModuleProvider2();
    (new ModuleProviderWrapper(defaultModuleProvider2, 1)).bootstrap(repository, name(), apiSet);
  }
}
