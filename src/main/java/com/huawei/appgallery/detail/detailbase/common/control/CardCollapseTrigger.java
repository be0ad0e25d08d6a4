package com.huawei.appgallery.detail.detailbase.common.control;

import android.view.View;

import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Iterator;
import java.util.Map;

/**
 * Eagerly created singleton that holds collapse observers keyed by string. The notify method is
 * named notifyCardExpand but delivers onCardCollapse.
 */
public class CardCollapseTrigger extends BaseTrigger<ICardCollapseObsever> {
    private static final String TAG = "ICardExpandTrigger";

    private static CardCollapseTrigger instance = new CardCollapseTrigger();

    /**
     *
     * Get singleton instance
     *
     * @return CardCollapseTrigger
     */
    public static CardCollapseTrigger getInstance() {
        return instance;
    }

    /**
     *
     * notify the observer registered under the key that its tab card collapsed
     *
     * @param observerKey key of the registered observer
     * @param view collapsed card view
     */
    public void notifyCardExpand(String observerKey, View view) {
        // With no registered observers, the event is dropped.
        if (obervers == null || obervers.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, ICardCollapseObsever>> it = obervers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ICardCollapseObsever> entry = it.next();
            String key = entry.getKey();
            ICardCollapseObsever obsever = entry.getValue();
            // Entries with a null key or observer are skipped, and a null observerKey never
            // matches.
            if (obsever != null && key != null) {
                if (key.equals(observerKey)) {
                    obsever.onCardCollapse(view);
                    // Only the first matching observer is notified.
                    return;
                }
            }
        }
    }
}
