// Stand-in for the AGD ads kit's maintenance reporting: no report server here, so each event is
// written to the log.
package com.huawei.appgallery.agd.core.impl.report;

import com.huawei.appgallery.agd.core.impl.AgdCoreLog;

public final class MaintBi {
    private static final String TAG = "MaintBi";

    private MaintBi() {
    }

    public static void report(MaintData data) {
        if (data != null) {
            AgdCoreLog.INSTANCE.i(TAG, "report " + data);
        }
    }

    public static void reportLoadNativeAd(String slotId, int code, String msg, long costTime, int source) {
        report(new MaintData.Builder("loadNativeAd").setSlotId(slotId).setErrorCode(code).setMsg(msg)
                .setCostTime(costTime).setSource(source).build());
    }

    public static void reportLoadAgNativeAd(String slotId, int code, String msg, long costTime, int source) {
        report(new MaintData.Builder("loadAgNativeAd").setSlotId(slotId).setErrorCode(code).setMsg(msg)
                .setCostTime(costTime).setSource(source).build());
    }

    public static void reportLoadPpsNativeAd(String slotId, int code, String msg, long costTime, int source) {
        report(new MaintData.Builder("loadPpsNativeAd").setSlotId(slotId).setErrorCode(code).setMsg(msg)
                .setCostTime(costTime).setSource(source).build());
    }

    public static void reportLoadMediaParams(int code, String msg, long costTime) {
        report(new MaintData.Builder("loadMediaParams").setErrorCode(code).setMsg(msg)
                .setCostTime(costTime).build());
    }

    public static void reportPPSDownloadFail(int code, String msg, String slotId) {
        report(new MaintData.Builder("ppsDownloadFail").setErrorCode(code).setMsg(msg).setSlotId(slotId).build());
    }

    public static void reportPPSStartDownloadError(int code, String uniqueId, String slotId) {
        report(new MaintData.Builder("ppsDownloadAction").setErrorCode(code).setMsg(uniqueId)
                .setSlotId(slotId).build());
    }

    public static void reportAgdDownloadFail(String msg, String packageName, String slotId) {
        report(new MaintData.Builder("agdDownloadFail").setMsg(msg).setPackageName(packageName)
                .setSlotId(slotId).build());
    }

    public static void reportAgdAppInstallFail(String msg, String packageName, String slotId) {
        report(new MaintData.Builder("agdInstallFail").setMsg(msg).setPackageName(packageName)
                .setSlotId(slotId).build());
    }
}
