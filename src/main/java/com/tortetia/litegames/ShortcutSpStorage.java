/*
 * Lazily created shared-preferences wrapper over the "shortcut_sp" store, with a helper that
 * removes the "shortcut_value" entry.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

public class ShortcutSpStorage extends SharedPreferencesWrapper2 {
    private static ShortcutSpStorage instance;

    public ShortcutSpStorage() {
        super("shortcut_sp");
    }

    public static synchronized ShortcutSpStorage getInstance() {
        ShortcutSpStorage shortcutSpStorage;
        synchronized (ShortcutSpStorage.class) {
            if (instance == null) {
                instance = new ShortcutSpStorage();
            }
            shortcutSpStorage = instance;
        }
        return shortcutSpStorage;
    }

    /**
     * Removes the entry through the shared instance rather than through this object, so
     * getInstance must have run first.
     */
    public void clearShortcutValue() {
        instance.remove2("shortcut_value");
    }
}
