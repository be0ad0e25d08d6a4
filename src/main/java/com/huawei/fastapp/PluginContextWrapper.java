package com.huawei.fastapp;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.huawei.skinner.loader.SkinLoadedPlugin;

/**
 * The context of a loaded skin plugin: the host context, with the plugin's resources, assets,
 * theme and package name. With a location it stands for that one package of a multi-package
 * plugin. Everything is read from the plugin when asked for, so the wrapper may be made before
 * the plugin has its resources and follows later updates.
 */
public class PluginContextWrapper extends ContextWrapper {
    private final SkinLoadedPlugin plugin;

    private final String location;

    private Resources.Theme theme;

    public PluginContextWrapper(SkinLoadedPlugin plugin) {
        this(plugin, null);
    }

    public PluginContextWrapper(SkinLoadedPlugin plugin, String location) {
        super(plugin.getHostContext());
        this.plugin = plugin;
        this.location = location;
    }

    @Override
    public Resources getResources() {
        return location == null ? plugin.getResources() : plugin.getResources2(location);
    }

    @Override
    public AssetManager getAssets() {
        return location == null ? plugin.getAssets() : plugin.getAssets2(location);
    }

    /**
     * The theme is made once, on first use.
     */
    @Override
    public Resources.Theme getTheme() {
        if (theme == null) {
            theme = location == null ? plugin.getTheme() : plugin.getTheme(location);
        }
        return theme;
    }

    @Override
    public String getPackageName() {
        return location == null ? plugin.getPackageName() : plugin.getPackageName2(location);
    }

    /**
     * The host's application context: the plugin has no application of its own.
     */
    @Override
    public Context getApplicationContext() {
        return plugin.getHostContext().getApplicationContext();
    }
}
