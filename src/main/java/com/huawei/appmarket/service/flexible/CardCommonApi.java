/*
 * Registers itself as the card common service, forwards BI events, and opens an app's detail page
 * from a card's JSON. A click flows from jumpToDetail through getBeanFromJson into a distribution
 * bean. The detail dispatcher gets the first chance to handle it, and openDetail builds an
 * explicit detail-page launch only when the dispatcher declines.
 */
package com.huawei.appmarket.service.flexible;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.UiLauncher;
import com.tortetia.litegames.AppLog;
import com.tortetia.litegames.BiReportUtil;
import com.tortetia.litegames.CardCommonService;
import com.tortetia.litegames.ContextUtils;
import com.tortetia.litegames.DetailJumpDispatcher;
import com.tortetia.litegames.ServiceLoader;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class CardCommonApi implements CardCommonService {
    /**
     * Must run before any caller looks up the card common service, or the lookup finds no
     * implementation.
     */
    public static void register() {
        ServiceLoader.register(CardCommonService.class, new CardCommonApi());
    }

    @Override
    public void biReportOnEvent(String eventId, LinkedHashMap<String, String> map) {
        BiReportUtil.onEvent(eventId, map);
    }

    @Override
    public void jumpToDetail(Context context, String jsonBean) {
        // A null result means the JSON was empty or unparsable, and the click is dropped.
        BaseDistCardBean baseDistCard = getBeanFromJson(BaseDistCardBean.class, jsonBean);
        if (baseDistCard == null) {
            return;
        }
        // A card carrying neither a detail id nor intent info has nowhere to go, so it is only
        // logged.
        if (baseDistCard.getDetailId_() == null && baseDistCard.getIntentInfo_() == null) {
            AppLog.debug("FlexibleQCardCommonApi", "onClick, detailId = " + baseDistCard.getDetailId_());
            return;
        }
        String detailId = baseDistCard.getDetailId_();
        // The dispatcher runs first; a false return means it did not handle the card, so the
        // generic detail page is opened instead.
        if (detailId != null && !DetailJumpDispatcher.getInstance().dispatch(context, baseDistCard, 0)) {
            openDetail(context, baseDistCard);
        }
    }

    /**
     * Fills the detail-page request with the card's detail id and package and launches it under
     * the "appdetail.activity" key. The context is first resolved to its hosting activity.
     */
    private void openDetail(Context context, BaseCardBean baseDistCard) {
        AppDetailActivityProtocol appDetailActivityProtocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request requestObject = new AppDetailActivityProtocol.Request();
        requestObject.setDetailId(baseDistCard.getDetailId_());
        requestObject.setPackageName(baseDistCard.getPackage_());
        appDetailActivityProtocol.setRequest(requestObject);
        LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", appDetailActivityProtocol);
        Context realContext = ContextUtils.getActivity(context);
        UiLauncher.getInstance()
                .startActivity(realContext, launchRequest);
    }

    /**
     * Returns null when the class is null, the text is empty, or anything fails, such as malformed
     * JSON or a class with no usable no-argument constructor. The layout id is read separately,
     * and optString gives an empty string when "layoutID" is absent.
     */
    private static <T extends CardBean> T getBeanFromJson(final Class<T> clazz, final String jsonGroup) {
        if (clazz == null || TextUtils.isEmpty(jsonGroup)) {
            return null;
        }
        final String LOG_TAG = "FlexibleQCardCommonApi";
        try {
            final T bean = (T) clazz.newInstance();
            final JSONObject obj = new JSONObject(jsonGroup);
            bean.fromJson(obj);
            bean.setLayoutID(obj.optString("layoutID"));
            return bean;
        } catch (final Exception ex) {
            AppLog.warn(LOG_TAG, "getBeanFromJson json error");
            return null;
        }
    }
}
