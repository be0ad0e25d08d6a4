// Stand-in for the ads SDK's AppEventReporter: app events for the ads platform. No ads platform
// can be reached here, so the events are only written to the log.
package com.huawei.hms.ads.event;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppEventReporter {
    private AppEventReporter() {
    }

    public static void reportEventData(Context context, Map<String, String> event) {
        Log.i("AppEventReporter", "app event (not sent): " + event);
    }
}
