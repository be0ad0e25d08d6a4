/*
 * Lazily creates one process-wide wrapper over the private "sub_tab_sp" preference file; all
 * reads, writes and encryption come from SharedPreferencesWrapper2 and BaseSharedPref.
 */
package com.huawei.appmarket.support.storage;

public final class SubTabSharedPref extends SharedPreferencesWrapper2 {
    private static SubTabSharedPref instance;

    private SubTabSharedPref() {
        super("sub_tab_sp");
    }

    public static synchronized SubTabSharedPref getInstance() {
        SubTabSharedPref subTabSharedPref;
        synchronized (SubTabSharedPref.class) {
            if (instance == null) {
                instance = new SubTabSharedPref();
            }
            subTabSharedPref = instance;
        }
        return subTabSharedPref;
    }
}
