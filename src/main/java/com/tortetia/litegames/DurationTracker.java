/*
 * Measures elapsed wall-clock time per tag. onStart stores the current time in an instance map,
 * and a later onEnd on the same tracker reports the difference. Calls with a null tag are ignored.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 耗时 跟踪
 *
 */
public class DurationTracker extends BaseOperationApi implements TagListener {
    private Map<String, Long> startTimes = new HashMap<>();

    @Override
    protected String[] getExtraKeys() {
        String[] extraKeys = {"error_code"};
        return extraKeys;
    }

    @Override
    public void onStart(@NonNull String tag) {
        if (tag == null) {
            return;
        }
        startTimes.put(tag, System.currentTimeMillis());
    }

    @Override
    public String getEventId() {
        return UrlConfig.getPrefix() + "025";
    }

    @Override
    public void onEnd(@NonNull String tag) {
        if (tag == null) {
            return;
        }
        Long endTime = System.currentTimeMillis();
        Long startTime = startTimes.get(tag);
        if (startTime == null) {
            return;
        }
        Long duration = endTime - startTime;
        // A zero or negative difference reports nothing and keeps the start entry for a later
        // onEnd.
        if (duration <= 0L) {
            return;
        }
        // The tag and the duration are joined with no separator, so tag "load" after 120 ms gives
        // "load120".
        OperationReporter.onEvent(ApiKey.of(DurationTracker.class), tag + duration);
        startTimes.remove(tag);
    }
}
