/*
 * Lazily creates one process-wide wrapper over the private "is_flag" preference file; every read,
 * write and encrypted access comes from SharedPreferencesWrapper2.
 */
package com.huawei.appmarket.support.storage;

public final class FlagSharedPref extends SharedPreferencesWrapper2 {
    private static FlagSharedPref instance;

    private FlagSharedPref() {
        super("is_flag");
    }

    public static synchronized FlagSharedPref getInstance() {
        FlagSharedPref flagSharedPref;
        synchronized (FlagSharedPref.class) {
            if (instance == null) {
                instance = new FlagSharedPref();
            }
            flagSharedPref = instance;
        }
        return flagSharedPref;
    }
}
