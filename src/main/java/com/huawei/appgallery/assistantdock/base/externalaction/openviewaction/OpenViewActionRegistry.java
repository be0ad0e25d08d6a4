/*
 * Maps action strings to IOpenViewAction subclasses in one static map. register and unregister
 * edit the map, and getAction builds a new instance of the mapped class by reflection on every
 * call.
 */
package com.huawei.appgallery.assistantdock.base.externalaction.openviewaction;

import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ExternalActionRegistry.ActivityHost;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class OpenViewActionRegistry {

    private static final String TAG = "OpenViewActionRegistry";
    /**
     * Holds one class per action, so registering an action a second time replaces the earlier
     * class.
     */
    private static final Map<String, Class<? extends IOpenViewAction>> ACTIVITY_MAPS = new HashMap<>();

    public static IOpenViewAction getAction(ActivityHost callback,
            String action, SafeIntent intent) {
        // Returns null for a null or empty action, an unregistered action, or any of the caught
        // reflection failures, so callers must check the result for null.
        if (TextUtils.isEmpty(action)) {
            return null;
        }

        Class<? extends IOpenViewAction> cls = ACTIVITY_MAPS.get(action);
        if (cls == null) {
            return null;
        }

        Constructor<?> constructor;
        IOpenViewAction externalAction;
        try {
            // The class needs a public constructor taking (ActivityHost, SafeIntent), because
            // getConstructor finds only public constructors. Exceptions thrown inside that
            // constructor arrive wrapped in InvocationTargetException and are logged.
            constructor = cls.getConstructor(ActivityHost.class, SafeIntent.class);
            externalAction = (IOpenViewAction) constructor.newInstance(callback, intent);
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException
                | IllegalArgumentException | InvocationTargetException e) {
            AppLogger2.logErrorException(TAG, "init Action failed!", e);
            return null;
        }

        return externalAction;
    }

    public static void register(String action, Class<? extends IOpenViewAction> cls) {
        ACTIVITY_MAPS.put(action, cls);
    }

    public static void unregister(String action) {
        ACTIVITY_MAPS.remove(action);
    }

}
