package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.forum.base.ui.JGWTabFragment;
import com.huawei.appgallery.forum.base.impl.StoreAgentImpl;
import com.tortetia.litegames.ForumCardDispatcherImpl;
import com.tortetia.litegames.ForumRegisterImpl;
import com.tortetia.litegames.GetPersonalInfoImpl;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.appgallery.forum.base.impl.ToastMaker;
import com.huawei.appgallery.forum.base.impl.UserImpl;
import com.huawei.appgallery.forum.base.impl.UserStateChange;

/**
 * Registers the forum base module: seven api services, an error handler and a tab fragment.
 */
public final class ForumBaseBootstrap
{
    public static final String moduleName()
    {
        // The module is installed as "Base", not "ForumBase", so use this exact string.
        return "Base";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add( ForumCardDispatcherImpl.class, "com.huawei.appgallery.forum.base.api.IForumCardDispatcher" );
        builder.add( GetPersonalInfoImpl.class, "com.huawei.appgallery.forum.base.api.IGetPersonalInfo" );
        builder.add( ForumRegisterImpl.class, "com.huawei.appgallery.forum.base.api.IForumRegister" );
        builder.add( UserImpl.class, "com.huawei.appgallery.forum.base.api.IUser" );
        builder.add( UserStateChange.class, "com.huawei.appgallery.forum.base.api.IUserStateChange" );
        builder.add( ToastMaker.class, "com.huawei.appgallery.forum.base.api.IToastMaker" );
        builder.add( StoreAgentImpl.class, "com.huawei.appgallery.forum.base.api.IForumAgent" );
        // IForumError lives in the ui package, not api, and its key follows that.
        builder.add( com.huawei.appgallery.forum.base.ui.ForumErrorImpl.class, "com.huawei.appgallery.forum.base.ui.IForumError" );
        // The fragment is bound under its own fully qualified class name.
        builder.add( JGWTabFragment.class, "com.huawei.appgallery.forum.base.ui.JGWTabFragment" );
        ApiSet config = builder.build();
        // Unlike the other bootstraps here, this provider comes from the forum base package, hence
        // the fully qualified name.
        com.huawei.appgallery.forum.base.ForumBaseModuleProvider provider = new com.huawei.appgallery.forum.base.ForumBaseModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
