// Stand-in for the update SDK's UpdateSdkAPI: asks the app store whether an app has an update. No
// store is reachable here, so each check ends in onUpdateStoreError(STORE_UNREACHABLE).
package com.huawei.updatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public final class UpdateSdkAPI {
    /** The code of a check that could not reach the store. */
    public static final int STORE_UNREACHABLE = 1;

    private static volatile String serviceZone;
    private static volatile CheckUpdateCallBack pending;

    private UpdateSdkAPI() {
    }

    /** The country whose store is asked. */
    public static void setServiceZone(String zone) {
        serviceZone = zone;
    }

    public static void checkTargetAppUpdate(Context context, String packageName, final CheckUpdateCallBack callBack) {
        pending = callBack;
        new Handler(Looper.getMainLooper()).post(() -> {
            CheckUpdateCallBack cb = pending;
            if (cb != null) {
                android.util.Log.i("UpdateSdkAPI", "no store in zone " + serviceZone + " for " + packageName);
                cb.onUpdateStoreError(STORE_UNREACHABLE);
            }
        });
    }

    /** Drops the callback of the check in progress; it is then not called. */
    public static void releaseCallBack() {
        pending = null;
    }
}
