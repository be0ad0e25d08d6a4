/*
 * Routes a tapped card to a handler registered under its detail id, after optionally reporting the
 * click. handleCard and handleCardWithType fill in defaults and pass everything to
 * handleCardWithSource. That method rejects a null card or null id, reports the click unless type
 * is 14, and then calls dispatchCard. dispatchCard cuts the id down to its routing part, runs the
 * event filters, and prefers the deep-link handler over the id handler. Handlers live in a static
 * map that register fills before dispatch.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.filter.CardEventFilterManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.secure.android.common.util.SafeString;

import java.util.HashMap;
import java.util.Map;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;

/**
 * card event dispatcher helper class
 */
public class CardActionDispatcher {
    /**
     * Shared by the whole process; registering the same id a second time replaces the earlier
     * handler.
     */
    private static final Map<String, CardHandler> handlers = new HashMap<>();
    private final static CardActionDispatcher instance = new CardActionDispatcher();

    private CardActionDispatcher() {
    }

    public static CardActionDispatcher getInstance() {
        return instance;
    }

    public static void register(@NonNull String detailId, @NonNull CardHandler handler) {
        handlers.put(detailId, handler);
    }

    public boolean handleCard(Context context, BaseCardBean baseCardBean) {
        return handleCardWithType(context, baseCardBean, 0);
    }

    public boolean handleCardWithType(Context context, BaseCardBean baseCardBean, int type) {
        return handleCardWithSource(context, baseCardBean, type, null);
    }

    public boolean handleCardWithSource(Context context, BaseCardBean baseCardBean, int type,
                                        String source) {
        if (baseCardBean == null || baseCardBean.getDetailId_() == null) {
            return false;
        }
        if (type != 14) {
            CardReportData cardInfo2 = new CardReportData.Builder(baseCardBean)
                    .serviceType(source)
                    .build();
            CardReportClickHelper.onCardClicked(context, cardInfo2);
        }
        return dispatchCard(context, baseCardBean);
    }

    public boolean dispatchCard(Context context, BaseCardBean baseCardBean) {
        String detailId = baseCardBean.getDetailId_();
        // For "gss|proxy_x|abc|def", everything up to the bar after the proxy name is dropped,
        // leaving "abc|def". The search starts at 10, which is the length of "gss|proxy_".
        if (detailId.startsWith("gss|proxy_")) {
            int index = detailId.indexOf('|', 10);
            if (index != -1) {
                detailId = SafeString.substring(detailId, index + 1);
            }
        }
        // Then everything from the first bar onward is cut, so "abc|def" becomes "abc"; an id
        // without a bar is kept whole.
        int index = detailId.indexOf('|');
        if (index != -1) {
            detailId = SafeString.substring(detailId, 0, index);
        }

        // Filters run only after the id is parsed, and any one of them can veto dispatch, which
        // returns false without calling a handler.
        if (!CardEventFilterManager.checkFilters(context, baseCardBean)) {
            return false;
        }
        // deepLink 优先级高于 detailId

        if (!StringUtils.isEmpty(baseCardBean.getDeepLink_())) {
            // Any non-empty deep link goes to the "promotionDeepLink" handler whatever the detail
            // id is. The lookup result is called directly, so that handler has to be registered
            // beforehand.
            handlers.get("promotionDeepLink").handle(context, baseCardBean);
            return true;
        } else {
            // If no handler is registered for the parsed id, control falls through and the method
            // returns false.
            CardHandler handler = handlers.get(detailId);
            if (handler != null) {
                handler.handle(context, baseCardBean);
                return true;
            }
        }

        return false;
    }

    public interface CardHandler {
        void handle(Context context, BaseCardBean baseCardBean);
    }
}
