/*
 * Wraps an existing Instrumentation so that, once an override loader is set, newActivity creates
 * every activity through that loader instead of the one the framework passes in.
 */
package com.huawei.hmf.orb.dexloader.internal;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

public class ClassLoaderInstrumentation extends InstrumentationDelegate {
    private volatile ClassLoader overrideLoader;

    ClassLoaderInstrumentation(Instrumentation base) {
        super(base);
    }

    public void setOverrideLoader(ClassLoader cl) {
        this.overrideLoader = cl;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The volatile field is read once into a local, so the null check and the call use the
        // same loader.
        ClassLoader moduleLoader = this.overrideLoader;
        if (moduleLoader != null) {
            cl = moduleLoader;
        }
        return super.newActivity(cl, className, intent);
    }
}
