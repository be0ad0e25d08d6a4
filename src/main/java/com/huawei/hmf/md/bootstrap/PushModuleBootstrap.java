/*
 * Registers the "Push" module, binding PushUnregistrar to the IPush API name and bootstrapping the
 * set through a PushDefine provider.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.push.PushDefine;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.PushUnregistrar;

public final class PushModuleBootstrap {
  public static final String name() {
    return "Push";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    // IPush is the only key in this set, so PushUnregistrar is the one named API the module offers
    // through it.
    builder.add(PushUnregistrar.class, "com.huawei.appgallery.push.api.IPush");
    ApiSet apiSet = builder.build();
    // PushDefine comes from the push package itself and is wrapped with 1.
    PushDefine pushModuleProvider = new PushDefine();
    (new ModuleProviderWrapper(pushModuleProvider, 1)).bootstrap(repository, name(), apiSet);
  }
}
