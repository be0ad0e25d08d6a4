/*
 * Registers the "Share" module with three API bindings: the share interface, the register-handler
 * query interface and the app share interface. It then bootstraps them through a
 * ShareModuleProvider wrapped with 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.share.ShareModuleProvider;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ShareApiImpl;
import com.huawei.appgallery.share.impl.ShareImpl;
import com.huawei.appgallery.share.impl.ShareRegisterHanlderImpl;

public final class ShareModuleBootstrap {
  public static final String name() {
    return "Share";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    // ShareImpl is bound to IShare and ShareApiImpl to IAppShare, not the other way round.
    builder.add(ShareImpl.class, "com.huawei.appgallery.share.api.IShare");
    // The key is a plain string that spells Hanlder as the class name does, so it has to stay
    // exactly in step with the interface name it stands for.
    builder.add(ShareRegisterHanlderImpl.class, "com.huawei.appgallery.share.api.query.IShareRegisterHanlder");
    builder.add(ShareApiImpl.class, "com.huawei.appgallery.share.api.IAppShare");
    ApiSet apiSet = builder.build();
    ShareModuleProvider shareModuleProvider = new ShareModuleProvider();
    (new ModuleProviderWrapper(shareModuleProvider, 1)).bootstrap(repository, name(), apiSet);
  }
}
