/*
 * Holds one shared instance that, on quit, walks the observer map kept by its base trigger and
 * calls every non-null observer with the given context.
 */
package com.huawei.appmarket.support.trigger;

import android.content.Context;

import java.util.Map;

/**
 * Eagerly created singleton that tells every registered observer that the app quits.
 */
public class AppQuitTrigger extends BaseTrigger<AppQuitObserver> {
    private static final AppQuitTrigger INSTANCE = new AppQuitTrigger();

    public static AppQuitTrigger getInstance() {
        return INSTANCE;
    }

    public void fireQuit(Context context) {
        // A null map means there is nothing to notify, and entries with null values are skipped
        // below.
        if (obervers == null) {
            return;
        }
        for (Map.Entry<String, AppQuitObserver> entry : obervers.entrySet()) {
            AppQuitObserver observer = entry.getValue();
            if (observer != null) {
                observer.onAppQuit(context);
            }
        }
    }

    private AppQuitTrigger() {
    }
}
