package com.tortetia.litegames;

import java.util.Map;

/**
 * Age change notifier.
 *
 */
public final class AgeNotifier extends ObservableRegistry<AgeListener> {
    private static volatile AgeNotifier instance = null;
    private static Object lock = new Object();

    private AgeNotifier() {
        // Avoid instantiation.
    }

    /**
     * Lazily creates the singleton. The null check is repeated under the lock in createInstance,
     * so concurrent first calls still create one instance.
     */
    public static AgeNotifier getInstance() {
        if (null == instance) {
            createInstance();
        }

        return instance;
    }

    private static void createInstance() {
        synchronized (lock) {
            if (null == instance) {
                instance = new AgeNotifier();
            }
        }
    }

    /**
     * Notify the new age change.
     *
     * @param newAge the new age.
     * @param oldAge the original age.
     */
    public void notifyAgeChanged(Integer newAge, int oldAge) {
        if (null == this.observers || this.observers.isEmpty()) {
            return;
        }

        //Traverses the observer to notify.
        for (Map.Entry<String, AgeListener> entry : this.observers.entrySet()) {
            AgeListener observer2 = entry.getValue();
            if (null == observer2) {
                continue;
            }
            // Each callback holds the same lock used for instance creation, so callbacks from
            // different threads run one at a time.
            synchronized (lock) {
                observer2.onAgeChanged(newAge, oldAge);
            }
        }
    }
}
