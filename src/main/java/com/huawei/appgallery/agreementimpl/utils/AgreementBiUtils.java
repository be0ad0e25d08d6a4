/*
 * Builds analytics payloads for the agreement pages and sends them through AnalyticsUtils. Every
 * report starts from getProtocolClickBiMap, which holds the app package name and the home country.
 * Each report method then adds its own keys (entrance, duration or update type) and posts the map
 * under an event id. LinkedHashMap keeps the keys in insertion order, so the common fields always
 * come first.
 */
package com.huawei.appgallery.agreementimpl.utils;

import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;

/**
 * Agreement会用到的BI上报工具类
 *
 */
public class AgreementBiUtils {
    // 隐私协议
    public static final String TYPE_BI_PRIVACY = "1";

    private static final String TAG = "AgreementBiUtils";

    // 整个协议
    public static final String TYPE_BI_ALL = "2";

    // 用户协议
    public static final String TYPE_BI_AGREEMENT = "0";

    // 打开隐私协议页面事件
    public static final String OPEN_PRIVACY_PROTOCOL_EVENTID = "1012300201";

    // 打开用户协议页面事件
    public static final String OPEN_USER_PROTOCOL_EVENTID = "1012300101";
    // 打开隐私页面并退出协议事件
    public static final String OPEN_PRIVACY_PROTOCOL_AND_EXIT_EVENTID = "1012300501";

    // 打开用户协议页面并退出协议事件
    public static final String OPEN_USER_PROTOCOL_AND_EXIT_EVENTID = "1012300401";
    // 用户协议静默刷新事件
    public static final String PROTOCOL_UPDATE_EVENTID = "1012300301";

    // 无效类型
    public static final int ENTRANCE_BI_OTHER = -1;

    // 服务协议主动进入
    public static final int ENTRANCE_BI_AGREEMENT = 0;

    // 关于主动进入
    public static final int ENTRANCE_BI_ABOUT = 1;

    // 静默刷新被动进入
    public static final int ENTRANCE_BI_UPDATE = 2;

    // 协议更新类型
    public static final String KEY_UPDATE_TYPE = "updateType";

    /**
     * Key for the host app's package name, which getProtocolClickBiMap fills in.
     */
    public static final String PACKAGE_NAME = "packageName";
    // 服务country
    public static final String SERVICE_COUNTRY = "country";
    // 入口值
    public static final String KEY_ENTRANCE = "from";
    // 时长值
    public static final String KEY_DURATION = "time";

    private AgreementBiUtils() {
    }

    /**
     * Returns a new map on each call, so callers can add keys without affecting other reports.
     */
    public static LinkedHashMap<String, String> getProtocolClickBiMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(PACKAGE_NAME, ApplicationWrapper.getInstance().getContext().getPackageName());
        map.put(SERVICE_COUNTRY, AgreementHomeCountryUtil.getHomeCountry());
        return map;
    }

    /**
     * The entrance value goes under the "from" key, after the package and country entries.
     */
    public static void protocolOpenBi(String eventId, String from) {
        LinkedHashMap<String, String> map = getProtocolClickBiMap();
        map.put(KEY_ENTRANCE, from);
        AnalyticsUtils.onEventWithMap(eventId, map);
    }

    /**
     * 打开并退出协议BI
     *
     * @param eventId 事件id
     * @param from 进入来源
     * @param time 时长
     */
    public static void protocolOpenDurationBi(String eventId, String from, String time) {
        // Both entrance and duration are passed through as strings; the caller chooses the
        // duration's unit and format.
        LinkedHashMap<String, String> map = getProtocolClickBiMap();
        map.put(KEY_ENTRANCE, from);
        map.put(KEY_DURATION, time);
        AnalyticsUtils.onEventWithMap(eventId, map);
    }

    /**
     * 协议静默刷新BI上报
     *
     * @param updateType 更新类型
     * @see AgreementBiUtils#TYPE_BI_AGREEMENT
     * @see AgreementBiUtils#TYPE_BI_PRIVACY
     * @see AgreementBiUtils#TYPE_BI_ALL
     */
    public static void protocolUpdateBi(String updateType) {
        // Always reported under PROTOCOL_UPDATE_EVENTID; only the update type changes.
        LinkedHashMap<String, String> map = getProtocolClickBiMap();
        map.put(KEY_UPDATE_TYPE, updateType);
        AnalyticsUtils.onEventWithMap(PROTOCOL_UPDATE_EVENTID, map);
    }
}
