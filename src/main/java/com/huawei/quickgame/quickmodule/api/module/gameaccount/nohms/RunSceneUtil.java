/*
 * Holds one static provider of run scene info, set through setRunSceneInfoListener, and tests what
 * it returns.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms;

public class RunSceneUtil {
    private static IGetRunSceneInfo runSceneInfoListener;

    public static IGetRunSceneInfo getRunSceneInfoListener() {
        return runSceneInfoListener;
    }

    /**
     * True only when a provider is set, it returns info, the country code is non-null and not
     * "CN", and the run mode is 1. For example, "DE" with mode 1 gives true, while "DE" with mode
     * 2 gives false.
     */
    public static boolean isOverseaAndNoHms() {
        // Reads the field once so the null check and the call use the same provider.
        IGetRunSceneInfo getRunSceneInfo = runSceneInfoListener;
        if (getRunSceneInfo == null) {
            return false;
        }
        RunSceneInfo runSceneInfo = getRunSceneInfo.getRunSceneInfo();
        if (runSceneInfo == null) {
            return false;
        }
        if (runSceneInfo.getCountryCode() == null || runSceneInfo.getCountryCode().equals("CN")
                || runSceneInfo.getRunMode() != 1) {
            return false;
        }
        return true;
    }

    public static void setRunSceneInfoListener(IGetRunSceneInfo listener) {
        runSceneInfoListener = listener;
    }
}
