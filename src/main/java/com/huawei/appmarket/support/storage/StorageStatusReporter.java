package com.huawei.appmarket.support.storage;

import android.os.Environment;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.common.SdcardUtil;

/**
 * Reports the free space of the internal and external storage, at most once in the given number
 * of hours; the time of the last report is kept in the "is_flag" preferences.
 */
public final class StorageStatusReporter {
    private static final String TAG = "StorageStatusReporter";

    private static final String LAST_REPORT_TIME = "storage_status_last_report_time";

    private static final long MILLIS_PER_HOUR = 60L * 60L * 1000L;

    private StorageStatusReporter() {
    }

    /**
     * Reports the storage status unless the last report is less than intervalHours old.
     *
     * @param intervalHours least number of hours between two reports
     */
    public static void report(int intervalHours) {
        FlagSharedPref pref = FlagSharedPref.getInstance();
        long now = System.currentTimeMillis();
        long last = pref.getLong(LAST_REPORT_TIME, 0L);
        if (last > 0 && now >= last && now - last < intervalHours * MILLIS_PER_HOUR) {
            return;
        }
        long internalFree = SdcardUtil.getAvailableBytes(Environment.getDataDirectory());
        long externalFree = SdcardUtil.getAvailableExternalMemorySize();
        HiAppLog.i(TAG, "storage status: internal free=" + internalFree + ", external free=" + externalFree);
        pref.putLong(LAST_REPORT_TIME, now);
    }
}
