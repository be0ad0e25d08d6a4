package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.audiokit.impl.AudioPlayerControllerImpl;
import com.huawei.appgallery.audiokit.impl.AudioApiImpl;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.tortetia.litegames.ApiModuleProvider;

/**
 * Module entry interface.
 */
public final class AudioKitModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // Register hands this string to bootstrap as the module name.
        return "AudioKit";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // The observer and the controller are registered under separate interface strings. Each
        // string must match its interface's fully qualified name exactly.
        ApiSet apiSet = ApiSet.builder()
            .add(AudioApiImpl.class, "com.huawei.appgallery.audiokit.api.AudioEventListener")
            .add(AudioPlayerControllerImpl.class, "com.huawei.appgallery.audiokit.api.IAudioPlayerController")
            .build();
        // then register it
        ApiModuleProvider apiModuleProvider = new ApiModuleProvider();
        // The wrapper gets 1 here.
        new ModuleProviderWrapper(apiModuleProvider, 1).bootstrap(repository, name(), apiSet);
    }
}
