// Stand-in for the HarmonyOS device framework's install callback (ohos local ability SDK): told how
// installing or removing a bundle ended.
package com.huawei.ohos.localability.base;

public abstract class InstallCallback {
    /**
     * @param returnCode 0 on success
     * @param message what happened
     */
    public abstract void L(int returnCode, String message);
}
