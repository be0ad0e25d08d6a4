/*
 * Runs Initializer classes that are named in a content provider's manifest meta-data, each at most
 * once per process. discoverAndInitialize reads that meta-data and treats every key whose value is
 * "com.huawei.fastapp.startup" as an Initializer class name, then passes it to doInitialize.
 * doInitialize creates the class through its no-argument constructor and first initializes the
 * class's dependencies, depth-first. It then calls create with the application context and records
 * the result in initializedMap. The static lock guards both the singleton creation and every
 * doInitialize, so initializers run one at a time. The initializing set holds the chain currently
 * being built and is used to detect cycles.
 */
package com.huawei.fastapp.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * App Initializer.
 *
 */
public final class AppInitializer {
    /**
     * lock.
     */
    private static final Object lock = new Object();

    /**
     * instance.
     */
    private static AppInitializer instance;

    /**
     * app Context.
     */
    @NonNull
    final Context appContext;

    /**
     * initialized map.
     */
    @NonNull
    final Map<Class<?>, Object> initializedMap;


    AppInitializer(@NonNull Context context) {
        // Keeps the application context, not the caller's context, because the singleton lives for
        // the whole process.
        appContext = context.getApplicationContext();
        // Maps each Initializer class to its create result. containsKey, not a null check, marks a
        // class as done, so a null result still counts as initialized.
        initializedMap = new HashMap<>();
    }

    /**
     * Obtain a instance of {@link AppInitializer}.
     *
     * @param context application context instance.
     * @return instance of {@link AppInitializer}.
     */
    @NonNull
    public static AppInitializer getInstance(@NonNull Context context) {
        // Only the first caller's context is used to build the instance. Contexts passed in later
        // calls are ignored.
        synchronized (lock) {
            if (instance == null) {
                instance = new AppInitializer(context);
            }
            return instance;
        }
    }

    /**
     * Discover and initialize.
     *
     * @param initializerProviderClass the class instance.
     */
    void discoverAndInitialize(Class<? extends InitializationProvider> initializerProviderClass) {
        try {
            ComponentName componentName = new ComponentName(appContext.getPackageName(),
                    initializerProviderClass.getName());
            PackageManager packageManager = appContext.getPackageManager();
            ProviderInfo providerInfo = packageManager
                    .getProviderInfo(componentName, PackageManager.GET_META_DATA);
            Bundle metadata = providerInfo.metaData;
            if (metadata != null) {
                // A fresh set for each discovery pass is shared through every recursive
                // doInitialize call in that pass.
                Set<Class<?>> initializing = new HashSet<>();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    // Non-string values read as null here, so they never match the marker.
                    String value = metadata.getString(key, null);
                    // Only entries whose value equals this marker are treated as initializers.
                    // Other meta-data of the provider is ignored.
                    if ("com.huawei.fastapp.startup".equals(value)) {
                        Class<Initializer> initializer = Initializer.class;
                        // The try wraps the whole loop, so an unknown class name jumps to the
                        // catch below and the remaining keys are not processed.
                        Class<?> component = Class.forName(key);
                        // Classes that do not implement Initializer are skipped silently.
                        if (initializer.isAssignableFrom(component)) {
                            String.format(Locale.ENGLISH, "Discovered %s", key);
                            doInitialize((Class<? extends Initializer<?>>) component, initializing);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // NameNotFoundException arises when no provider with this class name is declared for
            // the app's package.
            FastLogUtils.eF("AppInitializer", "get an exception: " + e.toString());
        }
    }

    /**
     * Init
     *
     * @param component the initializer.
     * @param initializing initializing set.
     */
    void doInitialize(@NonNull Class<? extends Initializer<?>> component, @NonNull Set<Class<?>> initializing) {
        // Java monitors are reentrant, so the recursive calls made for dependencies take this lock
        // again without blocking.
        synchronized (lock) {
            try {
                // Example: A depends on B and B depends on A. While A and B are both in the chain,
                // B's call for A finds A here, throws, and that same call's outer catch logs the
                // error and returns to B's loop.
                if (initializing.contains(component)) {
                    String message = String.format(Locale.ENGLISH, "Cannot initialize "
                            + "%s for cycle detected.", component.getName());
                    throw new IllegalStateException(message);
                }
                if (!initializedMap.containsKey(component)) {
                    initializing.add(component);
                    try {
                        Class<?> componentClass = component;
                        // Every initializer needs an accessible no-argument constructor. Any
                        // failure here or in create lands in the Throwable catch, which logs it
                        // and leaves the class out of initializedMap.
                        Object instance = componentClass.getDeclaredConstructor().newInstance();
                        Initializer<?> initializer = (Initializer<?>) instance;
                        List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            // Dependencies are created before this class's own create runs, so
                            // they are available to it. Ones already recorded are skipped.
                            for (Class<? extends Initializer<?>> clazz : dependencies) {
                                if (!initializedMap.containsKey(clazz)) {
                                    doInitialize(clazz, initializing);
                                }
                            }
                        }
                        String.format(Locale.ENGLISH, "Initializing %s", component.getName());
                        Object result = initializer.create(appContext);
                        String.format(Locale.ENGLISH, "Initialized %s", component.getName());
                        // Leaving the chain and recording the result means later requests take the
                        // already-initialized branch and are not treated as cycles.
                        initializing.remove(component);
                        initializedMap.put(component, result);
                    } catch (Throwable throwable) {
                        FastLogUtils.eF("AppInitializer", "doInitialize: startup init failed.");
                    }
                } else {
                    // An already-initialized class is not created again. This branch only writes a
                    // debug line.
                    Object instance = this.initializedMap.get(component);
                    if (instance != null) {
                        FastLogUtils.d("AppInitializer", "o is not null");
                    }
                }
            } catch (Exception e) {
                FastLogUtils.eF("AppInitializer", "doInitialize: startup init failed: " + e.toString());
            }
        }
    }
}
