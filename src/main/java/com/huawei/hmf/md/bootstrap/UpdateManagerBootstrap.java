/*
 * Bootstraps the UpdateManager module into a Repository through a ModuleProviderWrapper. Seven
 * implementation classes are added to an ApiSet, each keyed by an update manager api name string.
 * UpdateManagerDefine serves as the provider, and the name from moduleName is the one the module
 * is bootstrapped under.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.appgallery.updatemanager.UpdateManagerDefine;
import com.huawei.appgallery.updatemanager.impl.UpdateBIImpl;
import com.huawei.appgallery.updatemanager.impl.UpdateCheckImpl;
import com.huawei.appgallery.updatemanager.impl.UpdateControllerImpl;
import com.huawei.appgallery.updatemanager.impl.UpdateDataManagerImpl;
import com.huawei.appgallery.updatemanager.impl.UpdateDataMoitorImpl;
import com.huawei.appgallery.updatemanager.impl.UpdateInitDataImpl;
import com.huawei.appgallery.updatemanager.impl.UpdateViewImpl;

public final class UpdateManagerBootstrap
{
    public static final String moduleName()
    {
        return "UpdateManager";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        // The key repeats the class spelling "Moitor", so a lookup must use that spelling exactly.
        builder.add( UpdateDataMoitorImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateDataMoitor" );
        builder.add( UpdateBIImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateBI" );
        builder.add( UpdateInitDataImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateInitData" );
        builder.add( UpdateCheckImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateCheck" );
        builder.add( UpdateViewImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateView" );
        builder.add( UpdateDataManagerImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateDataManager" );
        builder.add( UpdateControllerImpl.class, "com.huawei.appgallery.updatemanager.api.IUpdateController" );
        ApiSet config = builder.build();
        // Unlike most ApiSet bootstraps here, this one supplies its own provider class rather than
        // EmptyModuleProvider, and passes 1.
        UpdateManagerDefine provider = new UpdateManagerDefine();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
