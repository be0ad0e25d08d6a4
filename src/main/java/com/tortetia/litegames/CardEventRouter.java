/*
 * Routes clicked cards to listeners chosen from the card's detail id. Callers go through
 * handleCardWithEventAndService or its two shorter overloads. That method reports the click
 * through CardReportClickHelper unless the event type is 14, then calls dispatchCard. dispatchCard
 * derives a key from the detail id, runs the CardEventFilterManager filters, and picks a listener
 * from a static map filled by registerListener. Every caller shares that map, so listeners must be
 * registered before cards arrive.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;

import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.filter.CardEventFilterManager;
import com.huawei.secure.android.common.util.SafeString;

import java.util.HashMap;
import java.util.Map;

public class CardEventRouter {
    /**
     * Keyed by the prefix before the first '|' of a detail id; registering the same prefix again
     * replaces the earlier listener.
     */
    private static final Map<String, CardEventListener> listeners = new HashMap();
    private static final CardEventRouter INSTANCE = new CardEventRouter();

    private CardEventRouter() {
    }

    public static CardEventRouter getInstance() {
        return INSTANCE;
    }

    public boolean dispatchCard(Context context, BaseCardBean cardBean) {
        String filterKey = cardBean.getDetailId_();
        String key;
        // A "gss|proxy_" id carries an extra segment. The search starts at index 10, just past the
        // prefix, and everything after the next '|' (char 124) becomes the key. Example:
        // "gss|proxy_abc|app|x" gives key "app|x"; with no further '|' the whole id is kept.
        if (filterKey.startsWith("gss|proxy_")) {
            int indexOfPipe = filterKey.indexOf(124, 10);
            key = indexOfPipe != -1 ? SafeString.substring(filterKey, indexOfPipe + 1) : filterKey;
        } else {
            key = filterKey;
        }

        int pipeIndex = key.indexOf(124);
        // cardKey is the text before the first '|', so both "app|x" and a plain "app|7" map to
        // "app", and an id without '|' is used whole.
        String cardKey = pipeIndex != -1 ? SafeString.substring(key, 0, pipeIndex) : key;
        if (!CardEventFilterManager.checkFilters(context, cardBean)) {
            return false;
        } else if (!StringUtils2.isEmpty(cardBean.getDeepLink_())) {
            CardEventListener listener = listeners.get("promotionDeepLink");
            listener.onCardEvent(context, cardBean);
            return true;
        } else {
            CardEventListener listener = listeners.get(cardKey);
            if (listener != null) {
                listener.onCardEvent(context, cardBean);
                return true;
            } else {
                return false;
            }
        }
    }

    public static void registerListener(@NonNull String prePath, @NonNull CardEventListener listenner) {
        listeners.put(prePath, listenner);
    }

    public boolean handleCard(Context context, BaseCardBean cardBean) {
        return this.handleCardWithEvent(context, cardBean, 0);
    }

    public boolean handleCardWithEvent(Context context, BaseCardBean cardBean, int eventType) {
        return this.handleCardWithEventAndService(context, cardBean, eventType, (String) null);
    }

    public boolean handleCardWithEventAndService(Context context, BaseCardBean cardBean, int eventType, String serviceType) {
        // A null bean or a null detail id returns false before any click is reported.
        if (cardBean != null && cardBean.getDetailId_() != null) {
            if (14 != eventType) {
                CardReportData event = new CardReportData.Builder(cardBean).serviceType(serviceType).build();
                CardReportClickHelper.onCardClicked(context, event);
            }

            return this.dispatchCard(context, cardBean);
        } else {
            return false;
        }
    }

    public interface CardEventListener {
        void onCardEvent(Context context, BaseCardBean cardBean);
    }
}
