/*
 * Eagerly created singleton that broadcasts a data-filter switch to every observer registered
 * through BaseTrigger.
 */
package com.huawei.appmarket.support.trigger;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

import java.util.Map;

public class DataFilterChangeTrigger extends BaseTrigger<DataFilterChangeObserver> {
    private static DataFilterChangeTrigger INSTANCE = new DataFilterChangeTrigger();

    public static DataFilterChangeTrigger getInstance() {
        return INSTANCE;
    }

    /**
     * Calls each observer on the caller's thread. The map iteration is weakly consistent, so
     * observers added or removed during the loop may or may not be notified, and the order of
     * calls is not defined.
     */
    public void dataFilterChange(BaseDetailResponse.DataFilterSwitch dataFilterSwitch) {
        if (obervers != null) {
            for (Map.Entry<String, DataFilterChangeObserver> entry : obervers.entrySet()) {
                DataFilterChangeObserver observer = entry.getValue();
                if (observer != null) {
                    observer.onDataFilterChange(dataFilterSwitch);
                }
            }
        }
    }

    private DataFilterChangeTrigger() {
    }
}
