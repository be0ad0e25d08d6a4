/*
 * Keeps one process-wide step counter, starting at 1, plus the first service type passed to
 * initStep. addStep increments the counter and getStep reads it. Both only log in debug mode.
 */
package com.huawei.appmarket.framework.analytic.step;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.concurrent.atomic.AtomicInteger;

public class AnalyticStep {

    private static final String TAG = "AnalyticStep";
    private static final AtomicInteger STEP = new AtomicInteger(1);
    private static int serviceType = -1;

    public static void addStep(String caller) {
        STEP.incrementAndGet();
        if (HiAppLog.isDebug()) {
            HiAppLog.d(TAG, "addStep step=" + STEP.get() + "   " + caller);
        }
    }

    public static int getStep() {
        if (HiAppLog.isDebug()) {
            HiAppLog.d(TAG, "getStep step=" + STEP.get());
        }

        return STEP.get();
    }

    /*
     * 服务类型未初始化（-1）或与当前服务类型相同时重置步骤，首次调用时记录服务类型
     * */
    public static void initStep(int currServiceType) {
        if (HiAppLog.isDebug()) {
            HiAppLog.d(TAG, "initStep serviceType: " + serviceType
                    + "; currServiceType：" + currServiceType);
        }

        // Only the first recorded type can reset the counter. For example, initStep(3) first
        // records 3 and resets to 1. A later initStep(5) changes nothing, and initStep(3) resets
        // to 1 again.
        if (serviceType == -1 || serviceType == currServiceType) {
            STEP.set(1);
            if (serviceType == -1) {
                serviceType = currServiceType;
            }
        }
    }
}
