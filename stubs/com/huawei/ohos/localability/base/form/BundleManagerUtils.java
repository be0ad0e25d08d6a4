// Stand-in for the HarmonyOS device framework's BundleManagerUtils (ohos local ability SDK): the
// binder of the device's bundle manager service. Android runs none, so it is null: form lists
// report BMS_RPC_ERROR and usage records are dropped.
package com.huawei.ohos.localability.base.form;

import android.os.IBinder;

public final class BundleManagerUtils {
    private BundleManagerUtils() {
    }

    public static IBinder getBundleManager() {
        return null;
    }
}
