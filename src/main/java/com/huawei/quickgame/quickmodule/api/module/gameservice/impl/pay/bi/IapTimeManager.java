/*
 * Tracks, per appId, the milliseconds between successive calls through a static concurrent map
 * held by the singleton; each call both reads and replaces the stored timestamp.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.pay.bi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IapTimeManager {
    private final static String KEY_LAST_STEP_IAP_OPERATION_TIME = "lastStepIapOperationTime";

    private static final Map<String, Long> OPERATION_DURATION_MAP = new ConcurrentHashMap<>();

    private static final IapTimeManager INS = new IapTimeManager();

    private IapTimeManager() {
    }

    public static IapTimeManager getInstance() {
        return INS;
    }

    public long getIapBITimeDuration(String appId) {
        long currentTime = System.currentTimeMillis();
        Long old = OPERATION_DURATION_MAP.get(KEY_LAST_STEP_IAP_OPERATION_TIME + appId);
        // With no earlier stamp, the last time is a fresh clock read, so the first call yields
        // about 0; a negative difference, such as from the clock moving back, is clamped to 0.
        long lastTime = old != null ? old : System.currentTimeMillis();
        OPERATION_DURATION_MAP.put(KEY_LAST_STEP_IAP_OPERATION_TIME + appId, currentTime);
        long duration = currentTime - lastTime;
        return duration < 0 ? 0L : duration;
    }
}
