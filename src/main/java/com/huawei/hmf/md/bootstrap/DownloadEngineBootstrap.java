/*
 * Registers the DownloadEngine component. It binds DownloadEngineImpl to the IDownloadEngine
 * interface name, then installs the built spec under "DownloadEngine" through a new
 * DownloadEngineModule with the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.downloadengine.impl.DownloadEngineImpl;
import com.tortetia.litegames.DownloadEngineModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class DownloadEngineBootstrap {
    public static final String getComponentName() {
        return "DownloadEngine";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        // The interface is named by a plain string, so the compiler does not check it against any
        // type.
        builder.bind(DownloadEngineImpl.class, "com.huawei.appgallery.downloadengine.api.IDownloadEngine");
        ModuleSpec spec = builder.build();
        new ModuleInstaller(new DownloadEngineModule(), 1).install(repository, getComponentName(), spec);
    }
}
