/*
 * Registers the forum base module. register pairs eleven implementation classes with fully
 * qualified API or class name strings in an ApiSet builder, and builds the set only after every
 * entry has been added. It then passes the set, the module name and a ForumModuleProvider to
 * ModuleProviderWrapper.bootstrap on the given Repository. name() returns the same module string
 * that bootstrap receives.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.forum.base.ui.ForumErrorMapperImpl;
import com.huawei.appgallery.forum.base.ui.JGWTabFragment;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.appgallery.forum.base.impl.StoreAgentImpl;
import com.huawei.appgallery.forum.base.impl.ForumRegister;
import com.huawei.appgallery.forum.base.impl.ForumCardEventDispatcher;
import com.tortetia.litegames.ForumPermissionImpl;
import com.huawei.appgallery.forum.base.impl.UserImpl;
import com.huawei.appgallery.forum.base.impl.ToastMaker;
import com.tortetia.litegames.PersonalInfoImpl;
import com.huawei.appgallery.forum.base.impl.UserStateChange;
import com.huawei.appgallery.forum.base.ForumModuleProvider;

public final class BaseModuleBootstrap {

    /**
     * This one constant is both the name handed to bootstrap and the value name() returns, so a
     * change here changes both.
     */
    private static final String MODULE_NAME = "Base";


    public static final void register(Repository repository) {


        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // Each API name is a plain string rather than a class reference, so the compiler cannot
        // catch a renamed or moved interface; the string has to be kept in step by hand.
        apiSetBuilder.add(ToastMaker.class,"com.huawei.appgallery.forum.base.api.IToastMaker");
        apiSetBuilder.add(ForumCardEventDispatcher.class,"com.huawei.appgallery.forum.base.api.IForumCardDispatcher");
        apiSetBuilder.add(ForumRegister.class,"com.huawei.appgallery.forum.base.api.IForumRegister");
        // ForumRegister is added a second time, so one implementation class is paired with two API
        // names, IForumRegister and CardRegistry.
        apiSetBuilder.add(ForumRegister.class,"com.huawei.appgallery.forum.base.api.CardRegistry");
        apiSetBuilder.add(ForumPermissionImpl.class,"com.huawei.appgallery.forum.base.api.AsyncCheckProvider");
        apiSetBuilder.add(UserImpl.class,"com.huawei.appgallery.forum.base.api.IUser");
        apiSetBuilder.add(UserStateChange.class,"com.huawei.appgallery.forum.base.api.IUserStateChange");
        apiSetBuilder.add(StoreAgentImpl.class,"com.huawei.appgallery.forum.base.api.IForumAgent");
        apiSetBuilder.add(PersonalInfoImpl.class,"com.huawei.appgallery.forum.base.api.IGetPersonalInfo");


        // The last two entries use names from the ui package instead of api, and JGWTabFragment is
        // paired with its own full class name.
        apiSetBuilder.add(ForumErrorMapperImpl.class,"com.huawei.appgallery.forum.base.ui.IForumError");
        apiSetBuilder.add(JGWTabFragment.class,"com.huawei.appgallery.forum.base.ui.JGWTabFragment");


        ApiSet apiSet =apiSetBuilder.build();
        // The wrapper's second argument is 1 here, while several other bootstraps in this package
        // pass 5.
        new ModuleProviderWrapper(new ForumModuleProvider(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
