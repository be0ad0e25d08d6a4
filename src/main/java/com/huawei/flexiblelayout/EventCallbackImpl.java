package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.log.Log;
import com.tortetia.litegames.CallbackEvent;
import com.tortetia.litegames.EventCallback2;

/**
 * The engine's own receiver of report events, used until the host registers one that sends them
 * on: it writes each event to the log.
 */
public class EventCallbackImpl implements EventCallback2 {
    private static final String TAG = "EventCallbackImpl";

    @Override
    public void onEvent(CallbackEvent event) {
        Log.d(TAG, "report event: " + event);
    }
}
