/*
 * Process-wide trigger that forwards a tab-change name to every observer registered in the
 * inherited observer map. getInstance creates the single instance lazily on first use.
 */
package com.huawei.appmarket.service.usercenter.personal.control.trigger.tabchange;

import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Map;

public final class TabChangeTrigger extends BaseTrigger<TabChangeObserver> {
    private static TabChangeTrigger instance;

    private TabChangeTrigger() {
    }

    public static TabChangeTrigger getInstance() {
        if (instance == null) {
            initTrigger();
        }
        return instance;
    }

    /**
     * Re-checks under the class lock so that threads racing past the unlocked check in getInstance
     * do not each construct an instance.
     */
    private static synchronized void initTrigger() {
        if (instance == null) {
            instance = new TabChangeTrigger();
        }
    }

    public void onChange(String name) {
        if (obervers != null && obervers.size() > 0) {
            for (Map.Entry<String, TabChangeObserver> entry : obervers.entrySet()) {
                entry.getValue().onChange(name);
            }
        }
    }
}
