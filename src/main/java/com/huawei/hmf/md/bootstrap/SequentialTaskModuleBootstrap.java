/*
 * Registers the "SequentialTask" module with two API bindings, ActivityApiImpl for
 * IComponentExecutor and SequentialTaskExecutor for ISequentialTaskExecutor, and a ServiceModule
 * provider wrapped with 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ActivityApiImpl;
import com.tortetia.litegames.SequentialTaskExecutor;
import com.tortetia.litegames.ServiceModule;

public final class SequentialTaskModuleBootstrap {
  public static final String name() {
    return "SequentialTask";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    // ActivityApiImpl serves the component executor interface, and the class named after the
    // sequential executor takes the other key.
    builder.add(ActivityApiImpl.class, "com.huawei.appgallery.sequentialtask.api.IComponentExecutor");
    builder.add(SequentialTaskExecutor.class, "com.huawei.appgallery.sequentialtask.api.ISequentialTaskExecutor");
    ApiSet apiSet = builder.build();
    ServiceModule serviceModule = new ServiceModule();
    (new ModuleProviderWrapper(serviceModule, 1)).bootstrap(repository, name(), apiSet);
  }
}
