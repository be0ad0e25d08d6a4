/*
 * Keeps a static, name-keyed map of Unit objects behind a lazily created singleton; registering a
 * name again replaces the earlier unit.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UnitRegistry {
    private static volatile UnitRegistry instance;
    private static final Object lock = new Object();
    private static Map<String, Unit<?>> units = new ConcurrentHashMap<>();

    private UnitRegistry() {
    }

    @NonNull
    public static UnitRegistry getInstance() {
        // Double-checked locking: the volatile field lets threads that skip the lock see a fully
        // built instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UnitRegistry();
                }
            }
        }
        return instance;
    }

    public void register(@NonNull Unit<?> unit) {
        // Units without a name are dropped without notice.
        if (TextUtils.isEmpty(unit.getName())) {
            return;
        }
        units.put(unit.getName(), unit);
    }

    public boolean isRegistered(@NonNull String name) {
        // Unknown names give false, since the map holds no null values.
        return units.get(name) != null;
    }

    public Unit<?> getUnit(@NonNull String name) {
        return units.get(name);
    }
}
