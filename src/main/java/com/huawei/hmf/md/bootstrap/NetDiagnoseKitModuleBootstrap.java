/*
 * Registers the "NetDiagnoseKit" module with only DiagnoseActivity in its ApiSet, added by class
 * without an API name, and a ModuleInitializer provider wrapped with 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.netdiagnosekit.ui.DiagnoseActivity;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ModuleInitializer;

public final class NetDiagnoseKitModuleBootstrap {
  public static final String name() {
    return "NetDiagnoseKit";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    // No interface binding is added, so this module's set holds no named API.
    builder.add(DiagnoseActivity.class);
    ApiSet apiSet = builder.build();
    ModuleInitializer moduleInitializer = new ModuleInitializer();
    (new ModuleProviderWrapper(moduleInitializer, 1)).bootstrap(repository, name(), apiSet);
  }
}
