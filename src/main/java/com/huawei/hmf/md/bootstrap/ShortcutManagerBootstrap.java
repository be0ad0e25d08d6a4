package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.shortcutmanager.impl.ShortcutConfirm;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.ShortcutManagerModuleProvider;

/**
 * Registers the ShortcutManager module with one service and one concrete class.
 */
public final class ShortcutManagerBootstrap
{
    public static final String moduleName()
    {
        return "ShortcutManager";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( com.huawei.appgallery.shortcutmanager.impl.ShortcutManagerImpl.class, "com.huawei.appgallery.shortcutmanager.api.IShortcutManager" );
        // ShortcutConfirm is bound under its own class name in the impl package, not under an api
        // interface.
        builder.bind( ShortcutConfirm.class, "com.huawei.appgallery.shortcutmanager.impl.ShortcutConfirm" );
        ModuleConfig config = builder.build();
        ShortcutManagerModuleProvider provider = new ShortcutManagerModuleProvider();
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
