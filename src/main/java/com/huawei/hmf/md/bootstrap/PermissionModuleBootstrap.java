/*
 * Registers the "Permission" module with two API bindings, PermissionNoticeImpl for
 * IPermissionDialog and PermissionRequestImpl for IPermission, and bootstraps it through a
 * PermissionModuleProvider wrapped with 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.permission.impl.PermissionNoticeImpl;
import com.huawei.appgallery.permission.impl.PermissionRequestImpl;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.PermissionModuleProvider;

public final class PermissionModuleBootstrap {
  public static final String name() {
    return "Permission";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    // The two keys differ only by the Dialog suffix; swapping the strings would bind the notice
    // class to the request name and the request class to the dialog name.
    builder.add(PermissionNoticeImpl.class, "com.huawei.appgallery.permission.api.IPermissionDialog");
    builder.add(PermissionRequestImpl.class, "com.huawei.appgallery.permission.api.IPermission");
    ApiSet apiSet = builder.build();
    PermissionModuleProvider permissionModuleProvider = new PermissionModuleProvider();
    (new ModuleProviderWrapper(permissionModuleProvider, 1)).bootstrap(repository, name(), apiSet);
  }
}
