package com.huawei.appgallery.detail.detailbase.common.control;

import android.view.View;

import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Iterator;
import java.util.Map;

/**
 * Eagerly created singleton that holds expand observers keyed by string. AppIntroduceListFragment
 * registers under its uri.
 */
public class CardExpandTrigger extends BaseTrigger<ICardExpandObserver> {
    private static final String TAG = "ICardExpandTrigger";

    private static CardExpandTrigger instance = new CardExpandTrigger();

    /**
     *
     * Get singleton instance
     *
     * @return CardExpandTrigger
     */
    public static CardExpandTrigger getInstance() {
        return instance;
    }

    /**
     *
     * notify the observer registered under the key that its tab card expanded
     *
     * @param observerKey key of the registered observer
     * @param view expanded card view
     */
    public void notifyCardExpand(String observerKey, View view) {
        // With no registered observers, the event is dropped.
        if (obervers == null || obervers.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, ICardExpandObserver>> it = obervers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ICardExpandObserver> entry = it.next();
            String key = entry.getKey();
            ICardExpandObserver obsever = entry.getValue();
            // Entries with a null key or observer are skipped, and a null observerKey never
            // matches.
            if (obsever != null && key != null) {
                if (key.equals(observerKey)) {
                    obsever.onCardExpand(view);
                    // Only the first matching observer is notified.
                    return;
                }
            }
        }
    }
}
