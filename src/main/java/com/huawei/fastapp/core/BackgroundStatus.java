/*
 * Singleton that fans out background events: registerCallback hooks one callback into
 * AppLifecycleManager, and each background event then calls every added listener in insertion
 * order. Foreground events are ignored. Listeners added before registerCallback is called receive
 * nothing until it is.
 */
package com.huawei.fastapp.core;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Process-wide singleton that forwards app background events from AppLifecycleManager to registered
 * listeners.
 */
public class BackgroundStatus {
    private static final String TAG = "BackgroundStatus";
    /**
     * Guarded by synchronizing on the list itself; addListener keeps out duplicates by equals.
     */
    private final List<IBackgroundListener> listeners = new ArrayList<>();
    private boolean registered = false;
    public static final BackgroundStatus instance = new BackgroundStatus();

    private BackgroundStatus() {
    }

    /**
     * Listeners run while the lock is held, so addListener and removeListener called from other
     * threads wait until the round ends.
     */
    private void notifyListeners() {
        synchronized (listeners) {
            for (int i = 0 ; i < listeners.size() ; i++) {
                listeners.get(i).onBackground();
            }
        }
    }

    public static BackgroundStatus getInstance() {
        return instance;
    }

    /**
     * Once the flag is set, later calls do nothing, so the lifecycle manager receives only one
     * callback from here.
     */
    public void registerCallback() {
        if (!registered) {
            AppLifecycleManager.instance.setLifecycleCallback(new AppLifecycleManager.AppLifecycleCallback() {
                @Override
                public void onForeground() {

                }

                @Override
                public void onBackground() {
                    FastLogUtils.d(TAG, "app background");
                    notifyListeners();
                }
            });
            registered = true;
        }
    }

    public void addListener(@NotNull IBackgroundListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(@NotNull IBackgroundListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 用户后台事件监听
     */
    public interface IBackgroundListener {
        void onBackground();
    }

}
