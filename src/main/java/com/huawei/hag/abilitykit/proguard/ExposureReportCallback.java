/*
 * Logs whether an exposure report succeeded, judged only by the return code; the response body is
 * ignored.
 */
package com.huawei.hag.abilitykit.proguard;

/**
 * 卡片埋点数据回调
 *
 */

public class ExposureReportCallback implements ResponseCallback2<String> {
    public ExposureReportCallback(KitServerRemoteManager manager) {
    }

    @Override
    public void onResult(String responseData, int retCode) {
        // Any non-zero code counts as failure, and nothing is retried or reported further.
        if (retCode == 0) {
            AbilityKitLog.info("KitServerRemoteManager", "exposureMonitorReport success");
        } else {
            AbilityKitLog.info("KitServerRemoteManager", "exposureMonitorReport request fail");
        }
    }
}
