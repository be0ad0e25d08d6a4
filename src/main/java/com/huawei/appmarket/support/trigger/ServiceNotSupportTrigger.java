/*
 * Eagerly created singleton that passes an activity to every registered ServiceNotSupportObserver;
 * callers can first ask isOberverAvailable whether any observer is registered.
 */
package com.huawei.appmarket.support.trigger;

import android.app.Activity;

import java.util.Map.Entry;
import java.util.Set;

public class ServiceNotSupportTrigger extends BaseTrigger<ServiceNotSupportObserver> {
    private static ServiceNotSupportTrigger instance = new ServiceNotSupportTrigger();

    public static ServiceNotSupportTrigger getInstance() {
        return instance;
    }

    /**
     * True when at least one observer is registered; refreshResult does nothing otherwise.
     */
    public boolean isOberverAvailable() {
        return obervers != null && !obervers.isEmpty();
    }

    /**
     * Notifies observers synchronously on the calling thread, in the map's unspecified iteration
     * order.
     */
    public void refreshResult(Activity activity) {
        if (obervers == null || obervers.isEmpty()) {
            return;
        }

        Set<Entry<String, ServiceNotSupportObserver>> set = obervers.entrySet();
        for (Entry<String, ServiceNotSupportObserver> entry : set) {
            ServiceNotSupportObserver observer = entry.getValue();
            if (observer == null) {
                continue;
            }
            observer.onServiceNotSupport(activity);
        }
    }

    private ServiceNotSupportTrigger () {
    }
}
