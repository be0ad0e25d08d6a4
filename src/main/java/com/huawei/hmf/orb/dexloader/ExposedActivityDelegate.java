package com.huawei.hmf.orb.dexloader;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Lets an activity whose class comes from a loaded dex module use that module's resources, assets
 * and theme; an activity of the app itself keeps its own.
 */
public class ExposedActivityDelegate {
    private final Activity activity;

    private TargetContext targetContext;

    private ExposedActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public static ExposedActivityDelegate create(Activity activity) {
        return new ExposedActivityDelegate(activity);
    }

    /**
     * The context of the module that loaded the activity's class, looked up on first use.
     */
    private TargetContext target() {
        if (targetContext == null) {
            targetContext = DexConnector.findTargetContext(activity.getClass().getClassLoader());
        }
        return targetContext;
    }

    public AssetManager getAssets(AssetManager assets) {
        TargetContext target = target();
        return target != null ? target.getAssets() : assets;
    }

    public Context getBaseContext(Context base) {
        TargetContext target = target();
        return target != null ? target : base;
    }

    public Resources getResources(Resources resources) {
        TargetContext target = target();
        return target != null ? target.getResources() : resources;
    }

    public Resources.Theme getTheme(Resources.Theme theme) {
        TargetContext target = target();
        return target != null ? target.getTheme() : theme;
    }

    /**
     * Saved state may hold the module's own Parcelables, so it is read with the module's class
     * loader.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && target() != null) {
            savedInstanceState.setClassLoader(activity.getClass().getClassLoader());
        }
    }
}
