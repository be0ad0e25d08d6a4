package com.huawei.hmf.orb.dexloader;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Loads one dex module, from an installed package or an apk file: its class loader, its context
 * and the name it is known by.
 */
public interface ModuleLoader {
    /**
     * Builds the module's class loader, with optimized dex files written under optimezedFolder.
     */
    ClassLoader createClassLoader(Context context, String optimezedFolder, ClassLoader parentClassLoader)
        throws PackageManager.NameNotFoundException;

    /**
     * Builds a context whose resources and assets are the module's.
     */
    Context createContext(Context context) throws PackageManager.NameNotFoundException;

    /**
     * The module's package name or apk path.
     */
    String getName();
}
