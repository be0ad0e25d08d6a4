/*
 * Registers the module named "JsonKit" with a repository, passing an EmptyModuleProvider2 wrapped
 * with 1 and an ApiSet built with no entries.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.EmptyModuleProvider2;

public final class JsonKitModuleBootstrap {
  public static final String name() {
    return "JsonKit";
  }
  
  public static final void register(Repository repository) {
    // No add calls come before build(), so the set handed to bootstrap is empty.
    ApiSet apiSet = ApiSet.builder().build();
    EmptyModuleProvider2 emptyModuleProvider2 = new EmptyModuleProvider2();
    (new ModuleProviderWrapper(emptyModuleProvider2, 1)).bootstrap(repository, name(), apiSet);
  }
}
