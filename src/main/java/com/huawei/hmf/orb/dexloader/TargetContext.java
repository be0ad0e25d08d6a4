package com.huawei.hmf.orb.dexloader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * The host context seen from a loaded dex module: resources, assets and theme are the module's,
 * everything else is the host's.
 */
public class TargetContext extends ContextWrapper {
    private final Context target;

    public TargetContext(Context host, Context target) {
        super(host);
        this.target = target;
    }

    @Override
    public Resources getResources() {
        return target.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return target.getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        return target.getTheme();
    }
}
