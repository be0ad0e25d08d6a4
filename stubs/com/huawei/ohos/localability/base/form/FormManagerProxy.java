// Stand-in for the HarmonyOS device framework's FormManagerProxy (ohos local ability SDK): the
// binders of the device's form manager and ability manager services. Android runs neither, so
// both are null and every form call reports FMS_RPC_ERROR through its callback or exception.
package com.huawei.ohos.localability.base.form;

import android.os.IBinder;

public final class FormManagerProxy {
    private FormManagerProxy() {
    }

    /**
     * The form manager service; none on Android.
     */
    public static IBinder getRemote() {
        return null;
    }

    /**
     * The ability manager service; none on Android.
     */
    public static IBinder getAbilityManager() {
        return null;
    }
}
