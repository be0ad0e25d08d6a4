package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class EventDurationReporter extends ErrorCodeReporter implements TextListener {
    private Map<String, Long> lastEventTimes = new HashMap();

    @Override
    protected String[] getKeyNames() {
        return new String[]{"error_code"};
    }

    /**
     * Reports the time since the matching onSucceed, appended directly to the key, then drops the
     * start time. For example, key "a" started 1500 ms earlier reports "a1500". Unknown keys and
     * non-positive durations report nothing and keep the start.
     */
    @Override
    public void onFailed(@NonNull String str) {
        if (str == null) {
            return;
        }
        Long valueOf = Long.valueOf(System.currentTimeMillis());
        Long l = this.lastEventTimes.get(str);
        if (l == null) {
            return;
        }
        Long valueOf2 = Long.valueOf(valueOf.longValue() - l.longValue());
        if (valueOf2.longValue() <= 0) {
            return;
        }
        OperationReporter.reportEventByHandler(ClassTagResolver.resolve(EventDurationReporter.class), str + valueOf2);
        this.lastEventTimes.remove(str);
    }

    @Override
    public void onSucceed(@NonNull String str) {
        if (str == null) {
            return;
        }
        // A repeated call overwrites the earlier start time.
        this.lastEventTimes.put(str, Long.valueOf(System.currentTimeMillis()));
    }

    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + "025";
    }
}
