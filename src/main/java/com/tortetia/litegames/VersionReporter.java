/*
 * Reports events through OperationReporter whose error code is a phase or "0000" prefix, an
 * underscore, and a private-dirty memory figure in KB from MemoryUsageMonitor. The static
 * cachedVersionCode holds that figure: the asynchronous paths only ever raise it, while
 * loadAndReportVersion fills it synchronously when it is still 0. Each report resolves an
 * ErrorFormatter for this class through ClassTagResolver. The event type is the SharedStringHolder
 * value plus "014", with error_code as the only key.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class VersionReporter extends ErrorCodeReporter {

    /**
     * Zero means no snapshot has been stored yet. The asynchronous callbacks keep the largest
     * value seen, so 48000 followed by 45000 KB leaves 48000.
     */
    private static long cachedVersionCode;

    public static long getCachedVersionCode() {
        return cachedVersionCode;
    }

    /**
     * Reports phase, "_" and the current private-dirty KB, so phase "start" with 51200 gives
     * "start_51200". This path neither reads nor updates the cache, and a null snapshot reports
     * nothing.
     */
    public static void reportVersionEvent(final String phase) {
        final ErrorFormatter errorFormatter = ClassTagResolver.resolve(VersionReporter.class);
        Context context = ApplicationWrapper.getInstance().getContext();
        MemoryUsageMonitor.reportMemoryUsageAsync(context,
                new MemoryUsageMonitor.MemoryUsageCallback() {
                    @Override
                    public void onMemoryUsage(MemoryUsageMonitor.MemorySnapshot snapshot) {
                        if (snapshot != null) {
                            String errorCode = phase + "_"
                                    + String.valueOf(snapshot.getPrivateDirtyKb());
                            OperationReporter.reportEventByHandler(errorFormatter, errorCode);
                        }
                    }
                });
    }

    public static void reportVersionCode() {
        final ErrorFormatter errorFormatter = ClassTagResolver.resolve(VersionReporter.class);
        // A cached value is reported immediately. Otherwise a snapshot is fetched asynchronously,
        // stored if it is larger, and then reported as "0000_<KB>".
        if (cachedVersionCode != 0) {
            String errorCode = "0000" + "_" + getCachedVersionCode();
            OperationReporter.reportEventByHandler(errorFormatter, errorCode);
        } else {
            Context context = ApplicationWrapper.getInstance().getContext();
            MemoryUsageMonitor.reportMemoryUsageAsync(context,
                    new MemoryUsageMonitor.MemoryUsageCallback() {
                        @Override
                        public void onMemoryUsage(MemoryUsageMonitor.MemorySnapshot snapshot) {
                            if (snapshot != null) {
                                if (snapshot.getPrivateDirtyKb() > cachedVersionCode) {
                                    cachedVersionCode = snapshot.getPrivateDirtyKb();
                                }
                                String errorCode = "0000" + "_"
                                        + String.valueOf(cachedVersionCode);
                                OperationReporter.reportEventByHandler(errorFormatter, errorCode);
                            }
                        }
                    });
        }
    }

    public static void loadAndReportVersion() {
        final ErrorFormatter errorFormatter = ClassTagResolver.resolve(VersionReporter.class);
        // Reads memory synchronously on the caller's thread, and only while the cache is empty.
        // The report is sent even if the snapshot is null, which gives "0000_0".
        if (cachedVersionCode == 0) {
            Context context = ApplicationWrapper.getInstance().getContext();
            MemoryUsageMonitor.MemorySnapshot snapshot = MemoryUsageMonitor.getMemoryUsage(
                    context.getPackageName(), context);
            if (snapshot != null) {
                cachedVersionCode = snapshot.getPrivateDirtyKb();
            }
        }
        String errorCode = "0000" + "_" + String.valueOf(cachedVersionCode);
        OperationReporter.reportEventByHandler(errorFormatter, errorCode);
    }

    /**
     * Refreshes the cache asynchronously without reporting anything; the value never decreases.
     */
    public static void updateVersionCode() {
        Context context = ApplicationWrapper.getInstance().getContext();
        MemoryUsageMonitor.reportMemoryUsageAsync(context,
                new MemoryUsageMonitor.MemoryUsageCallback() {
                    @Override
                    public void onMemoryUsage(MemoryUsageMonitor.MemorySnapshot snapshot) {
                        if (snapshot != null) {
                            if (snapshot.getPrivateDirtyKb() > cachedVersionCode) {
                                cachedVersionCode = snapshot.getPrivateDirtyKb();
                            }
                        }
                    }
                });
    }

    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + "014";
    }

    @Override
    protected String[] getKeyNames() {
        return new String[]{"error_code"};
    }
}
