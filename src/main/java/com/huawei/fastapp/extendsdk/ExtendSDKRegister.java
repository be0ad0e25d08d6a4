package com.huawei.fastapp.extendsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Static registry shared by the whole process. All three listener lists and the registed flag are
 * read and written only while holding lock.
 */
public class ExtendSDKRegister {

    private static final List<IRegisterListener> registerListeners = new ArrayList<>();
    private static final List<IAppDeleteListener> appDeleteListeners = new ArrayList<>();
    private static final List<IAppCleanListener> appCleanListeners = new ArrayList<>();
    private static final Object lock = new Object();
    private static boolean registed = false;

    public static void dispatchAppClean(Context context, String appId) {
        // Listeners run while the lock is held. A callback that adds an app-clean listener would
        // change the list being iterated.
        synchronized (lock) {
            for (IAppCleanListener clean : appCleanListeners) {
                clean.onAppClean(context, appId);
            }
        }
    }

    public interface IAppCleanListener {

        /**
         * called when the cache of an application is cleared
         *
         * @param context the Context instance
         * @param appId   the app id
         */
        void onAppClean(Context context, String appId);
    }

    public interface IAppDeleteListener {

        /**
         * called when an application is uninstalled
         *
         * @param context the Context instance
         * @param appId   the app id
         */
        void onAppDelete(Context context, String appId);
    }

    public interface IRegisterListener {

        /**
         * called when registration is dispatched
         */
        void register();
    }

    /**
     * adds an application uninstall listener
     *
     * @param appDelete the interface IAppDeleteListener instance
     */
    public static void addAppDeleteListener(IAppDeleteListener appDelete) {
        synchronized (lock) {
            appDeleteListeners.add(appDelete);
        }
    }

    /**
     * adds an application cache clearance listener
     *
     * @param appClean the interface IAppCleanListener instance
     */
    public static void addAppCleanListener(IAppCleanListener appClean) {
        synchronized (lock) {
            appCleanListeners.add(appClean);
        }
    }

    /**
     * dispatcher uninstall application
     *
     * @param context the Context instance
     * @param appId   the app id
     */
    public static void dispatchAppDelete(Context context, String appId) {
        // Same rule as clean dispatch: a callback must not add delete listeners while this loop
        // holds the lock.
        synchronized (lock) {
            for (IAppDeleteListener delete : appDeleteListeners) {
                delete.onAppDelete(context, appId);
            }
        }
    }

    /**
     * dispatcher notification registration
     */
    public static void runRegisterListeners() {
        synchronized (lock) {
            for (IRegisterListener listener : registerListeners) {
                listener.register();
            }
            // This flag is set inside the same lock as the loop. An add that races with dispatch
            // is therefore either queued before the loop or called directly afterwards, and is
            // never missed.
            registed = true;
        }
    }

    /**
     * Add registration listeners
     *
     * @param register the interface IRegisterListener instance
     */
    public static void addRegisterListener(IRegisterListener register) {
        synchronized (lock) {
            // After runRegisterListeners has run, a new listener is called at once and never
            // stored. Before that, it is queued for the dispatch. Either way it is called once per
            // add.
            if (registed) {
                register.register();
            } else {
                registerListeners.add(register);
            }
        }
    }
}
