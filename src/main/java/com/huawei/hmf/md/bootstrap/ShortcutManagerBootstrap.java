/*
 * Bootstraps the ShortcutManager module into a Repository through a ModuleProviderWrapper. It uses
 * an EmptyModuleProvider and adds two classes to the ApiSet, each keyed by a name string.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.shortcutmanager.impl.ShortcutConfirm;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.tortetia.litegames.EmptyModuleProvider;

public final class ShortcutManagerBootstrap
{
    public static final String moduleName()
    {
        return "ShortcutManager";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add( com.huawei.appgallery.shortcutmanager.impl.ShortcutApi.class, "com.huawei.appgallery.shortcutmanager.api.IShortcutManager" );
        // ShortcutConfirm is keyed by its own fully qualified class name in the impl package.
        // Renaming or moving it needs this string changed.
        builder.add( ShortcutConfirm.class, "com.huawei.appgallery.shortcutmanager.impl.ShortcutConfirm" );
        ApiSet config = builder.build();
        EmptyModuleProvider provider = new EmptyModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
