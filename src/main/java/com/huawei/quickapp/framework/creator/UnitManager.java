/*
 * Keeps a process-wide registry of units by name in a static concurrent map, reached through a
 * lazily created singleton. UnitFactory adds to it, and UnitBuilder looks dependency names up in
 * it.
 */
package com.huawei.quickapp.framework.creator;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unit manager, remove or add unit to global unit repository
 *
 */
public class UnitManager {

    private static volatile UnitManager instance;
    private static final Object LOCK = new Object();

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

    public void add(@NonNull Unit<?> unit) {
        // Units with an empty name are never registered, so they cannot be found or named as
        // dependencies.
        if (TextUtils.isEmpty(unit.getName())) {
            return;
        }
        units.put(unit.getName(), unit);
    }

    public void clear() {
        // After clearing, dependency names given to UnitBuilder no longer resolve, and
        // UnitFactory.create builds new units even for names it saw before.
        units.clear();
    }

    public boolean exist(@NonNull String unitName){
        return units.get(unitName) != null;
    }

    public Unit<?> get(@NonNull String unitName) {
        return units.get(unitName);
    }

    public void remove(@NonNull Unit unit) {
        if (TextUtils.isEmpty(unit.getName())) {
            return;
        }
        units.remove(unit.getName());
    }

    public void remove(@NonNull String name) {
        units.remove(name);
    }

    public void replace(@NonNull Unit<?> unit) {
        // Same as add: an existing entry with that name is overwritten.
        add(unit);
    }

}
