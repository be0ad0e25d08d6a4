/*
 * Registers the ShortcutBundle component. It binds ShortcutBundleImpl to the IShortcutBundle
 * interface name, then installs the built spec into the given repository under "ShortcutBundle"
 * through a new ShortcutBundleModule with the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;
import com.tortetia.litegames.ShortcutBundleImpl;
import com.tortetia.litegames.ShortcutBundleModule;

public final class ShortcutBundleBootstrap {
    public static final String getComponentName() {
        return "ShortcutBundle";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(ShortcutBundleImpl.class, "com.huawei.appgallery.shortcutbundle.api.IShortcutBundle");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new ShortcutBundleModule(), 1).install(repository, getComponentName(), spec);
    }
}
