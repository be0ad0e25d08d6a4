package com.huawei.hmf.orb.dexloader;

import android.app.Activity;
import android.app.AppComponentFactory;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Intent;

/**
 * The app's component factory when the manifest names it as 'appComponentFactory' (API 28+):
 * once the dex loader hands it a class loader, activities, services, receivers and providers are
 * created from that loader, so components of loaded modules can be started.
 */
public class DexComponentFactory extends AppComponentFactory {
    private static volatile DexComponentFactory instance;

    private volatile ClassLoader classLoader;

    public DexComponentFactory() {
        instance = this;
    }

    /**
     * @return the factory the system created for this app, or null when the manifest does not
     *     name it.
     */
    public static DexComponentFactory getInstance() {
        return instance;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    private ClassLoader loaderFor(ClassLoader cl) {
        ClassLoader loader = this.classLoader;
        return loader != null ? loader : cl;
    }

    @Override
    public Activity instantiateActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return super.instantiateActivity(loaderFor(cl), className, intent);
    }

    @Override
    public Service instantiateService(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return super.instantiateService(loaderFor(cl), className, intent);
    }

    @Override
    public BroadcastReceiver instantiateReceiver(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return super.instantiateReceiver(loaderFor(cl), className, intent);
    }

    @Override
    public ContentProvider instantiateProvider(ClassLoader cl, String className)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return super.instantiateProvider(loaderFor(cl), className);
    }
}
