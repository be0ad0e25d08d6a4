/*
 * Reports the app's memory use, measured as private dirty kilobytes, through OperationReporter
 * under an event type built from the shared string plus "014". The static maxMemory is shared by
 * every method: zero means nothing has been recorded, and updateMaxMemory raises it from
 * asynchronous snapshots. The two max-report methods send "0000_" followed by that value, sampling
 * memory first while it is still zero.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class MemoryReporter extends ErrorCodeReporter {
    /**
     * Highest private dirty size seen so far, in KB; zero stands for "not yet recorded".
     */
    private static long maxMemory = 0L;

    public static long getMaxMemory() {
        return maxMemory;
    }

    @Override
    protected String[] getKeyNames() {
        return new String[]{"error_code"};
    }

    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + "014";
    }

    /**
     * Sends the caller's tag joined to the current size. For example, tag "load" with 2048 KB
     * gives "load_2048". Nothing is sent when the snapshot is null.
     */
    public static void reportMemory(final String str) {
        final ErrorFormatter event = ClassTagResolver.resolve(MemoryReporter.class);
        MemoryUsageMonitor.reportMemoryUsageAsync(ApplicationWrapper.getInstance().getContext(), new MemoryUsageMonitor.MemoryUsageCallback() {
            @Override
            public void onMemoryUsage(MemoryUsageMonitor.MemorySnapshot memInfo) {
                if (memInfo != null) {
                    String memory = str + "_" + String.valueOf(memInfo.getPrivateDirtyKb());
                    OperationReporter.reportEventByHandler(event, memory);
                }
            }
        });
    }

    public static void reportMaxMemory() {
        final ErrorFormatter event = ClassTagResolver.resolve(MemoryReporter.class);
        // A recorded maximum is reported at once; otherwise the current snapshot seeds it
        // asynchronously and the report is sent from the callback.
        if (maxMemory != 0) {
            String memory = "0000" + "_" + getMaxMemory();
            OperationReporter.reportEventByHandler(event, memory);
        } else {
            MemoryUsageMonitor.reportMemoryUsageAsync(ApplicationWrapper.getInstance().getContext(), new MemoryUsageMonitor.MemoryUsageCallback() {
                @Override
                public void onMemoryUsage(MemoryUsageMonitor.MemorySnapshot memInfo) {
                    if (memInfo != null) {
                        maxMemory = Math.max(maxMemory, memInfo.getPrivateDirtyKb());
                        OperationReporter.reportEventByHandler(event, "0000" + "_" + maxMemory);
                    }
                }
            });
        }
    }

    /**
     * 上报已记录的最大内存，未记录时先取当前内存
     */
    public static void reportCurrentMemory() {
        ErrorFormatter event = ClassTagResolver.resolve(MemoryReporter.class);
        // Unlike reportMaxMemory this samples on the calling thread, and a null snapshot still
        // leads to reporting "0000_0".
        if (maxMemory == 0) {
            Context context = ApplicationWrapper.getInstance().getContext();
            MemoryUsageMonitor.MemorySnapshot meminfo = MemoryUsageMonitor.getMemoryUsage(context.getPackageName(), context);
            if (meminfo != null) {
                maxMemory = meminfo.getPrivateDirtyKb();
            }
        }
        String memory = "0000" + "_" + maxMemory;
        OperationReporter.reportEventByHandler(event, memory);
    }

    public static void updateMaxMemory() {
        MemoryUsageMonitor.reportMemoryUsageAsync(ApplicationWrapper.getInstance().getContext(), new MemoryUsageMonitor.MemoryUsageCallback() {
            @Override
            public void onMemoryUsage(MemoryUsageMonitor.MemorySnapshot memInfo) {
                // Only raises the maximum, so a smaller later reading never lowers it.
                if (memInfo != null && memInfo.getPrivateDirtyKb() > maxMemory) {
                    maxMemory = memInfo.getPrivateDirtyKb();
                }
            }
        });
    }
}
