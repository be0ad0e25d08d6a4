package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AudioKitModuleProvider;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;

/**
 * Registers the AudioKit player controller and observer.
 */
public final class AudioKitBootstrap
{
    public static final String moduleName()
    {
        return "AudioKit";
    }

    public static final void register( Repository registry )
    {
        ApiSet.Builder builder = ApiSet.builder();
        // The controller and the observer are separate bindings, each under its own interface
        // name.
        builder.add( com.huawei.appgallery.audiokit.impl.AudioPlayerControllerImpl.class, "com.huawei.appgallery.audiokit.api.IAudioPlayerController" );
        builder.add( com.huawei.appgallery.audiokit.impl.AudioPlayerObserverImpl.class, "com.huawei.appgallery.audiokit.api.IAudioPlayerObserver" );
        ApiSet config = builder.build();
        AudioKitModuleProvider provider = new AudioKitModuleProvider();
        new ModuleProviderWrapper( provider, 1 ).bootstrap( registry, moduleName(), config );
    }
}
