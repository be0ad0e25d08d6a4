/*
 * Implements ExtendedCommonApi for flexible cards and registers an instance on the interface bus.
 * jumpToDetail parses a card bean from JSON and gives CardActionDispatcher the first chance to
 * handle it. When the dispatcher does not handle it, the app detail activity is launched with the
 * bean's detail id and package name. biReportOnEvent passes analytics events straight to
 * AnalyticsApi.
 */
package com.huawei.appmarket.service.flexible;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.ExtendedCommonApi;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class FlexibleCardCommonApi implements ExtendedCommonApi {

    /**
     * Creates the bean with its no-arg constructor, fills it with fromJson and copies layoutID
     * from the JSON. Returns null for a null class, an empty json string, or any exception, such
     * as malformed JSON or a class that cannot be instantiated.
     */
    private static <T extends CardBean> T parseBean(Class<T> clazz, String json) {
        if (clazz == null || TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            T t = clazz.newInstance();
            JSONObject object = new JSONObject(json);
            t.fromJson(object);
            t.setLayoutID(object.optString("layoutID"));
            return t;
        } catch (Exception e) {
            AppLogger2.logWarning("FlexibleQCardCommonApi", "getBeanFromJson json error");
            return null;
        }

    }


    public static void register() {
        InterfaceBusManager.registerMethod(ExtendedCommonApi.class, new FlexibleCardCommonApi());
    }

    @Override
    public void jumpToDetail(Context context, String json) {

        BaseDistCardBean item = parseBean(BaseDistCardBean.class, json);
        if (item == null) {
            return;
        }
        // A card with neither a detail id nor intent info cannot be opened, so the click is only
        // logged.
        if (item.getDetailId_() == null && item.getIntentInfo_() == null) {
            AppLogger2.logVerbose("FlexibleQCardCommonApi", "onClick, detailId = " + item.getDetailId_());
            return;
        }

        // The detail page opens only when a detail id exists and the dispatcher returns false for
        // type 0. A card that has intent info but no detail id passes the earlier check but does
        // nothing here.
        if (item.getDetailId_() != null && !CardActionDispatcher.getInstance()
                .handleCardWithType(context, item, 0)) {
            openDetail(context, item);
        }
    }

    @Override
    public void biReportOnEvent(String eventId, LinkedHashMap<String, String> map) {
        AnalyticsApi.onEvent(eventId, map);
    }

    private void openDetail(Context context, BaseCardBean baseCardBean) {
        AppDetailActivityProtocol detailActivityProtocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
        // The detail id is used as the request URI, and the package name is sent with it.
        request.setUri(baseCardBean.getDetailId_());
        request.setPkgName(baseCardBean.getPackage_());
        detailActivityProtocol.setRequest(request);
        LaunchRequest launchRequest =
                new LaunchRequest("appdetail.activity",
                        detailActivityProtocol);
        Launcher2.getInstance().start(ActivityUtil.findActivity(context), launchRequest);
    }
}
