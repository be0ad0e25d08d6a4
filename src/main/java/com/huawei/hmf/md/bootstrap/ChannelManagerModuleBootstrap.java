/*
 * Registers the ChannelManager module. register pairs PkgChannelServiceImpl with the IPkgChannel
 * name, builds the ApiSet, and bootstraps it through an ApiModuleProvider wrapped with argument 1.
 * name() returns the module string.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ApiModuleProvider;
import com.tortetia.litegames.PkgChannelServiceImpl;

public final class ChannelManagerModuleBootstrap {

    private static final String MODULE_NAME = "ChannelManager";

    public static final void register(Repository repository) {

        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // This is the only entry, so IPkgChannel is the single API name in this module's set.
        apiSetBuilder.add(PkgChannelServiceImpl.class,"com.huawei.appgallery.channelmanager.api.IPkgChannel");
        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new ApiModuleProvider(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
