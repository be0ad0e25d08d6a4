package com.huawei.appmarket.support.account.control;

import android.content.Context;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the account state on the app's modules: every registered module hears of a login or a
 * logout, in the order the modules registered.
 */
public class ModuleManager {
    private static final String TAG = "ModuleManager";

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    /**
     * A module that acts on login and logout.
     */
    public interface Listener {
        void onLoginStateChanged(boolean isLoggedIn);
    }

    /**
     * A module registered twice is still told once.
     */
    public static void register(Listener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void excuteStateOfLogin(Context context, boolean isFromStartup) {
        HiAppLog.i(TAG, "login state, isFromStartup: " + isFromStartup);
        notifyModules(true);
    }

    public static void excuteStateOfLogout(Context context) {
        HiAppLog.i(TAG, "logout state");
        notifyModules(false);
    }

    private static void notifyModules(boolean isLoggedIn) {
        for (Listener listener : LISTENERS) {
            listener.onLoginStateChanged(isLoggedIn);
        }
    }
}
