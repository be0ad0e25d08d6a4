/*
 * Registers the "PageReplace" module with an ApiSet that has no entries, so apart from the name,
 * the DefaultModuleProvider3 wrapped with 1 is all this bootstrap supplies.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.DefaultModuleProvider3;

public final class PageReplaceModuleBootstrap {
  public static final String name() {
    return "PageReplace";
  }
  
  public static final void register(Repository repository) {
    ApiSet apiSet = ApiSet.builder().build();
    DefaultModuleProvider3 defaultModuleProvider3 = new DefaultModuleProvider3();
    (new ModuleProviderWrapper(defaultModuleProvider3, 1)).bootstrap(repository, name(), apiSet);
  }
}
