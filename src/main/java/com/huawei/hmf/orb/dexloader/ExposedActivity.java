/*
 * An Activity whose asset, resource, theme and base-context getters each pass the value from the
 * superclass through an ExposedActivityDelegate created for this activity, which returns what
 * callers see. The delegate also receives onCreate, after the superclass has handled it.
 */
package com.huawei.hmf.orb.dexloader;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

public class ExposedActivity extends Activity implements ExposedUIModule {
    /**
     * Created by a field initializer, so the delegate exists before any overridden getter can be
     * called, including calls made before onCreate.
     */
    ExposedActivityDelegate mExposedDelegate = ExposedActivityDelegate.create(this);

    @Override
    public AssetManager getAssets() {
        return mExposedDelegate.getAssets(super.getAssets());
    }

    @Override
    public Context getBaseContext() {
        return mExposedDelegate.getBaseContext(super.getBaseContext());
    }

    @Override
    public Resources getResources() {
        return mExposedDelegate.getResources(super.getResources());
    }

    @Override
    public Resources.Theme getTheme() {
        return mExposedDelegate.getTheme(super.getTheme());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the delegate sees an activity that has already finished
        // its own setup.
        mExposedDelegate.onCreate(savedInstanceState);
    }
}
