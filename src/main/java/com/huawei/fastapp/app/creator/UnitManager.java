/*
 * Keeps one process-wide registry of units by name. UnitFactory registers and looks up units
 * through it, and UnitBuilder resolves dependency names through it.
 */
package com.huawei.fastapp.app.creator;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UnitManager {
    private volatile static UnitManager instance;

    private static final Object LOCK = new Object();

    /**
     * Static and concurrent, so every caller shares one map and reads need no lock; each name maps
     * to at most one unit.
     */
    private static Map<String, Unit<?>> units = new ConcurrentHashMap<>();

    private UnitManager() {
    }

    @NonNull
    public static UnitManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UnitManager();
                }
            }
        }
        return instance;
    }

    public Unit<?> getUnit(@NonNull String name) {
        return units.get(name);
    }

    public void clear() {
        units.clear();
    }

    /**
     * Units with a null or empty name are skipped; a unit under an already-registered name
     * replaces the earlier one.
     */
    public void register(@NonNull Unit<?> unit) {
        if (TextUtils.isEmpty(unit.getName())) {
            return;
        }
        units.put(unit.getName(), unit);
    }

    public void unregister(@NonNull Unit unit) {
        if (TextUtils.isEmpty(unit.getName())) {
            return;
        }
        units.remove(unit.getName());
    }

    /**
     * ConcurrentHashMap never holds null values, so this matches containsKey.
     */
    public boolean contains(@NonNull String name) {
        return units.get(name) != null;
    }

    public void removeByName(@NonNull String name) {
        units.remove(name);
    }

    public void add(@NonNull Unit<?> unit) {
        register(unit);
    }
}
