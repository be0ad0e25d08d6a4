/*
 * Bootstraps the WelfareCenter module into a Repository with an empty ApiSet. Only a new
 * WelfareCenterModuleProvider and the name from moduleName are supplied.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.tortetia.litegames.WelfareCenterModuleProvider;

public final class WelfareCenterBootstrap
{
    public static final String moduleName()
    {
        return "WelfareCenter";
    }

    public static final void register( Repository registry )
    {
        ApiSet config = ApiSet.builder().build();
        WelfareCenterModuleProvider provider = new WelfareCenterModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
