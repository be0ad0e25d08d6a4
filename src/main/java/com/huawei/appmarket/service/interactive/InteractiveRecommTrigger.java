/*
 * Routes events to observers that BaseTrigger holds under a call-sequence key: a scroll position
 * or a store request goes to the observer whose key equals the given callSeq. Both methods return
 * at once when no observers are registered, and entries with a null key or value are skipped. A
 * null callSeq matches nothing, because key.equals(null) is false. One shared instance is created
 * eagerly.
 */
package com.huawei.appmarket.service.interactive;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Map;

public class InteractiveRecommTrigger extends BaseTrigger<InteractiveRecommObserver> {
    private static final String TAG = "InteractiveRecommTrigger";
    private static InteractiveRecommTrigger instance = new InteractiveRecommTrigger();

    public static InteractiveRecommTrigger getInstance() {
        return instance;
    }

    public void notifyScroll(String callSeq, int position) {
        if (this.obervers == null || this.obervers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, InteractiveRecommObserver> entry : this.obervers.entrySet()) {
            String key = entry.getKey();
            InteractiveRecommObserver value = entry.getValue();
            // Returns on the first match, so one scroll reaches one observer at most.
            if (value != null && key != null && key.equals(callSeq)) {
                value.onNotifyScroll(position);
                return;
            }
        }
    }

    public void startCallStore(String callSeq, BaseRequestBean request) {
        // A null request is logged and dropped before the observers are scanned.
        if (request == null) {
            HiAppLog.d(TAG, "request == null");
            return;
        }
        if (this.obervers == null || this.obervers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, InteractiveRecommObserver> entry : this.obervers.entrySet()) {
            String key = entry.getKey();
            InteractiveRecommObserver value = entry.getValue();
            // Unlike notifyScroll this loop keeps going after a match and hands the matching key
            // to the observer along with the request.
            if (value != null && key != null && key.equals(callSeq)) {
                value.startCallStore(key, request);
            }
        }
    }
}
