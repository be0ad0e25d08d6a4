/*
 * Builds a one-entry ApiSet and registers the real-name module through a RealNameDefine provider
 * wrapped with 1, under the name from name().
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.realname.impl.RealName;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.appgallery.realname.RealNameDefine;

/**
 * Bootstraps "RealName", binding RealName to the IRealName API name.
 */
public final class RealNameModuleBootstrap {
  public static final String name() {
    return "RealName";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    builder.add(RealName.class, "com.huawei.appgallery.realname.api.IRealName");
    ApiSet apiSet = builder.build();
    // Both the implementation and the provider come from the realname package, not from
    // com.tortetia.litegames.
    RealNameDefine realNameDefine = new RealNameDefine();
    (new ModuleProviderWrapper(realNameDefine, 1)).bootstrap(repository, name(), apiSet);
  }
}
