package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.downloadengine.impl.DownloadEngineImpl;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.GameModuleProvider5;

/**
 * Registers the download engine service as the "DownloadEngine" module.
 */
public final class DownloadEngineModuleBootstrap {

    private static final String MODULE_NAME = "DownloadEngine";


    public static final void register(Repository repository) {


        ApiSet.Builder apiSetBuilder= ApiSet.builder();
        // DownloadEngineImpl is bound under IDownloadEngine; the string is not
        // compiler-checked, so keep it equal to the interface's full name.
        apiSetBuilder.add(DownloadEngineImpl.class,"com.huawei.appgallery.downloadengine.api.IDownloadEngine");

        ApiSet apiSet =apiSetBuilder.build();
        new ModuleProviderWrapper(new GameModuleProvider5(),1).bootstrap(repository,MODULE_NAME,apiSet);
    }

    public static final String name() {
        return MODULE_NAME;
    }
}
