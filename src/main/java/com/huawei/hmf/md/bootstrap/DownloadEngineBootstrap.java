package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.downloadengine.impl.DownloadEngineImpl;
import com.tortetia.litegames.DownloadEngineModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class DownloadEngineBootstrap {
    public static final String getComponentName() {
        return "DownloadEngine";
    }

    /**
     * Binds DownloadEngineImpl as IDownloadEngine and installs DownloadEngineModule as
     * "DownloadEngine"; the compiler does not check the interface string.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(DownloadEngineImpl.class, "com.huawei.appgallery.downloadengine.api.IDownloadEngine");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new DownloadEngineModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
