/*
 * Lazily created singleton that relays an unread-message change name to each observer held in the
 * inherited observer map, in that map's iteration order.
 */
package com.huawei.appmarket.service.usercenter.personal.unreadmsgchange;

import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Map;

public final class UnreadMsgChangeTrigger extends BaseTrigger<UnreadMsgChangeObserver> {

    private static UnreadMsgChangeTrigger instance;

    private UnreadMsgChangeTrigger() {
    }

    public static UnreadMsgChangeTrigger getInstance() {
        if (instance == null) {
            initTrigger();
        }
        return instance;
    }

    private static synchronized void initTrigger() {
        if (instance == null) {
            instance = new UnreadMsgChangeTrigger();
        }
    }

    public void onChange(String name) {
        // A null or empty observer map makes the call a no-op; otherwise every observer receives
        // the same name string.
        if (obervers != null && obervers.size() > 0) {
            for (Map.Entry<String, UnreadMsgChangeObserver> entry : obervers.entrySet()) {
                entry.getValue().onChange(name);
            }
        }
    }
}
