/*
 * Measures the time between onSucceed and onFailed for the same key and reports it. onSucceed
 * stores the current time per key, replacing any earlier start. A later onFailed computes the
 * elapsed milliseconds, reports them through OperationReporter and drops the key. An onFailed
 * without a stored start, or with a duration of zero or less, reports nothing and keeps the entry.
 */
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

    @Override
    public void onFailed(@NonNull String key) {
        if (key == null) {
            return;
        }
        Long now = Long.valueOf(System.currentTimeMillis());
        Long startTime = this.lastEventTimes.get(key);
        if (startTime == null) {
            return;
        }
        Long duration = Long.valueOf(now.longValue() - startTime.longValue());
        if (duration.longValue() <= 0) {
            return;
        }
        // The reported value is the key with the duration appended and no separator, e.g. key
        // "load" after 350 ms gives "load350".
        OperationReporter.reportEventByHandler(ClassTagResolver.resolve(EventDurationReporter.class), key + duration);
        this.lastEventTimes.remove(key);
    }

    @Override
    public void onSucceed(@NonNull String key) {
        if (key == null) {
            return;
        }
        this.lastEventTimes.put(key, Long.valueOf(System.currentTimeMillis()));
    }

    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + "025";
    }
}
