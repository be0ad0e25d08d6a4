/*
 * Forwards ad impression and paid events to an IAdReferrerEvent registered through
 * setAdReferrerEvent. Until one is set, or after null is set, both report methods only write a
 * debug log and return.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *  提供获取暴露IAdReferrerEvent的方法，用于进行事件上报
 */
public class AdReferrerEventManager {

    private static final String TAG = "AdReferrerEventManager";
    /**
     * A static slot with no synchronization; the last setAdReferrerEvent call wins.
     */
    private static IAdReferrerEvent adReferrerEvent;

    /**
     *  获取adReferrerEvent对象
     *
     * @return adReferrerEvent对象
     */
    public static IAdReferrerEvent getAdReferrerEvent() {
        return adReferrerEvent;
    }

    /**
     *  上报广告曝光事件, 不携带参数
     */
    public static void reportAdImpressionEvent() {
        IAdReferrerEvent refer = getAdReferrerEvent();
        if (refer == null) {
            FastLogUtils.d(TAG, "reportAdImpressionEvent: IAdReferrerEvent not implemented");
            return;
        }

        // 上报曝光事件点, 不携带参数
        String eventName = "mediaCostImp";
        // The args map passed here is null, so implementations must accept a null map.
        refer.onEvent(eventName, null);
        FastLogUtils.i(TAG,"reportAdImpressionEvent: mediaCostImp");
    }

    /**
     *  上报广告付费事件, 携带变现相关参数
     *
     * @param revenue 收益
     * @param currency 币种
     */
    public static void reportPaidEvent(String revenue, String currency) {
        IAdReferrerEvent refer = getAdReferrerEvent();
        if (refer == null) {
            FastLogUtils.d(TAG, "reportPaidEvent: IAdReferrerEvent not implemented");
            return;
        }
        // The keys are fixed as "revenue" and "currency". Values are not checked, so null
        // arguments are forwarded as null map values.
        Map<String, String> argsMap = new HashMap<>();

        argsMap.put("revenue", revenue);
        argsMap.put("currency", currency);
        refer.onEvent("paid", argsMap);
        FastLogUtils.i(TAG,"reportPaidEvent: revenue=" + revenue + ", currency=" + currency);
    }

    /**
     *  set adReferrerEvent对象
     */
    public static void setAdReferrerEvent(IAdReferrerEvent adReferrerEvent) {
        AdReferrerEventManager.adReferrerEvent = adReferrerEvent;
    }
}
