/*
 * Installs the AudioKit module into a ModuleRegistry. It binds a player controller class and a
 * player observer class, each under a fully qualified name string.
 */
package com.huawei.hmf.md.bootstrap;

import com.tortetia.litegames.AudioKitModuleProvider;
import com.tortetia.litegames.ModuleConfig;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRegistry;

public final class AudioKitBootstrap
{
    public static final String moduleName()
    {
        return "AudioKit";
    }

    public static final void register( ModuleRegistry registry )
    {
        ModuleConfig.Builder builder = ModuleConfig.builder();
        builder.bind( com.huawei.appgallery.audiokit.impl.AudioPlayerControllerImpl.class, "com.huawei.appgallery.audiokit.api.IAudioPlayerController" );
        builder.bind( com.huawei.appgallery.audiokit.impl.AudioPlayerObserverImpl.class, "com.huawei.appgallery.audiokit.api.IAudioPlayerObserver" );
        ModuleConfig config = builder.build();
        AudioKitModuleProvider provider = new AudioKitModuleProvider();
        // Both bindings must be added before build, because the installer only receives the
        // finished config.
        new ModuleInstaller( provider, 1 ).install( registry, moduleName(), config );
    }
}
