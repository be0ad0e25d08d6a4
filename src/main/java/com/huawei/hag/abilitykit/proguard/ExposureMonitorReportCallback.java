package com.huawei.hag.abilitykit.proguard;

/**
 * Logs the result of an exposure monitor report
 */
public class ExposureMonitorReportCallback implements ResponseCallback2 {
    /**
     * ExposureMonitorReportCallback constructs
     *
     * @param manager manager
     */
    public ExposureMonitorReportCallback(KitServerRemoteManager manager) {
    }

    @Override
    public void onResult(Object result, int requestCode) {
        // A result that is not a String makes this cast throw ClassCastException.
        String response = (String) result;
        // Only requestCode 0 counts as success; every other code is logged as a failure.
        String msg = (requestCode == 0)
                ? "exposureMonitorReport success" : "exposureMonitorReport request fail";
        AbilityKitLog.info("KitServerRemoteManager", msg);
    }
}
