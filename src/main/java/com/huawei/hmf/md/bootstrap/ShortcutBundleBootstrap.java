package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.tortetia.litegames.ShortcutBundleImpl;
import com.tortetia.litegames.ShortcutBundleModule;

public final class ShortcutBundleBootstrap {
    public static final String getComponentName() {
        return "ShortcutBundle";
    }

    /**
     * Binds ShortcutBundleImpl under IShortcutBundle and installs ShortcutBundleModule as
     * "ShortcutBundle"; a renamed interface would not break compilation here.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(ShortcutBundleImpl.class, "com.huawei.appgallery.shortcutbundle.api.IShortcutBundle");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new ShortcutBundleModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
