/*
 * Lazily created singleton that passes a WLAN idle config response to each observer in the map
 * inherited from BaseTrigger. Callers get it through getInstance, then call
 * notifyUpdateConfigChange; every entry's observer receives the same bean, in the map's iteration
 * order.
 */
package com.huawei.appmarket.service.appmgr.control;

import com.huawei.appmarket.service.predownload.config.GetWlanIdleConfigResBean;
import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Map;

public class UpdateConfigChangeTrigger extends BaseTrigger<UpdateConfigChangeTrigger.UpdateConfigChangeObserver> {

    private static UpdateConfigChangeTrigger sInstance;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public synchronized static UpdateConfigChangeTrigger getInstance() {
        if(sInstance == null) {
            sInstance = new UpdateConfigChangeTrigger();
        }
        return sInstance;
    }

    private UpdateConfigChangeTrigger() {
    }

    public void notifyUpdateConfigChange(GetWlanIdleConfigResBean resBean) {
        if(obervers != null && obervers.size() > 0) {
            for(Map.Entry<String, UpdateConfigChangeObserver> entry : obervers.entrySet()) {
                entry.getValue().updateConfigChange(resBean);
            }
        }
    }
    
    public interface UpdateConfigChangeObserver {
        void updateConfigChange(GetWlanIdleConfigResBean resBean);
    }

}
