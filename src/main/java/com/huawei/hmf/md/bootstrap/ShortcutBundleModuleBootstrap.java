/*
 * Registers the "ShortcutBundle" module, binding ApiDefaultImpl to the IShortcutBundle API name
 * and bootstrapping the one-entry set through a LiteGamesModuleProvider3 wrapped with 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ApiDefaultImpl;
import com.tortetia.litegames.LiteGamesModuleProvider3;

public final class ShortcutBundleModuleBootstrap {
  public static final String name() {
    return "ShortcutBundle";
  }
  
  public static final void register(Repository repository) {
    ApiSet.Builder builder = ApiSet.builder();
    // This is the set's only entry, so IShortcutBundle is the one named API the module offers
    // through it.
    builder.add(ApiDefaultImpl.class, "com.huawei.appgallery.shortcutbundle.api.IShortcutBundle");
    ApiSet apiSet = builder.build();
    LiteGamesModuleProvider3 liteGamesModuleProvider3 = new LiteGamesModuleProvider3();
    (new ModuleProviderWrapper(liteGamesModuleProvider3, 1)).bootstrap(repository, name(), apiSet);
  }
}
