// Stand-in for HMS Core's HuaweiApiAvailability: whether HMS Core can be used. It is not on this
// device (no HMS Core service is reachable here), and nothing can install it.
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /** False: no HMS Core installer can fix a connection error here. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** Offers to fix errorCode; nothing can be offered here, so it answers false. */
    public boolean resolveError(Activity activity, int errorCode, int requestCode) {
        android.util.Log.w("HuaweiApiAvailability", "cannot resolve HMS Core error " + errorCode);
        return false;
    }
}
