/*
 * Installs the forum base module into a ModuleRegistry. It binds seven implementation classes
 * under forum base api name strings, plus an error implementation and a tab fragment under ui name
 * strings. The built config goes to a ModuleInstaller together with a ForumBaseModuleProvider.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.forum.base.ui.JGWTabFragment;
import com.tortetia.litegames.ForumAgentImpl;
import com.tortetia.litegames.ForumCardDispatcherImpl;
import com.tortetia.litegames.ForumRegisterImpl;
import com.tortetia.litegames.GetPersonalInfoImpl;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;
import com.tortetia.litegames.ToastMakerImpl;
import com.tortetia.litegames.UserImpl;
import com.tortetia.litegames.UserStateChangeImpl;

public final class ForumBaseBootstrap
{
    public static final String moduleName()
    {
        // Returns "Base" rather than a name matching the class prefix. The module is therefore
        // installed as "Base", and any lookup by name must use this exact string.
        return "Base";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( ForumCardDispatcherImpl.class, "com.huawei.appgallery.forum.base.api.IForumCardDispatcher" );
        builder.bind( GetPersonalInfoImpl.class, "com.huawei.appgallery.forum.base.api.IGetPersonalInfo" );
        builder.bind( ForumRegisterImpl.class, "com.huawei.appgallery.forum.base.api.IForumRegister" );
        builder.bind( UserImpl.class, "com.huawei.appgallery.forum.base.api.IUser" );
        builder.bind( UserStateChangeImpl.class, "com.huawei.appgallery.forum.base.api.IUserStateChange" );
        builder.bind( ToastMakerImpl.class, "com.huawei.appgallery.forum.base.api.IToastMaker" );
        builder.bind( ForumAgentImpl.class, "com.huawei.appgallery.forum.base.api.IForumAgent" );
        // Unlike the entries above it, this key sits under the ui package rather than api.
        builder.bind( com.huawei.appgallery.forum.base.ui.ForumErrorImpl.class, "com.huawei.appgallery.forum.base.ui.IForumError" );
        // The fragment is keyed by its own fully qualified class name. Renaming or moving it needs
        // this string changed by hand.
        builder.bind( JGWTabFragment.class, "com.huawei.appgallery.forum.base.ui.JGWTabFragment" );
        ModuleConfig config = builder.build();
        // The provider class comes from the forum base package itself and is written out fully
        // qualified, not imported.
        com.huawei.appgallery.forum.base.ForumBaseModuleProvider provider = new com.huawei.appgallery.forum.base.ForumBaseModuleProvider();
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
