/*
 * Sends analytics events through AnalyticsApi.onEvent, building an insertion-ordered key-value map
 * for each event. One method reports a card rotation with its card number. The other reports
 * opening a game with card, flip and app identifiers.
 */
package com.huawei.appmarket.service.sortition;

import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AppLogger2;

import java.util.LinkedHashMap;

/**
 *  卡片BI上报类
 */
public class CardShowBiReportManager {
    /**
     * 卡片翻转上报ID
     */
    private static final String REPORT_KEY_ROTATE_DRAW_CARD = "1330400201";

    /**
     * 点击打开游戏上报ID
     */
    private static final String REPORT_KEY_OPEN_OPEN_GAME = "1330400202";

    /**
     * cardNo
     */
    private static final String KEY_CARD_NO = "cardNo";

    /**
     * flipNo
     */
    private static final String KEY_FLIP_NO = "flipNo";

    /**
     * appid
     */
    private static final String KEY_APPID = "appid";

    /**
     * pkgName
     */
    private static final String KEY_PKGNAME = "pkgName";

    /**
     * detailId
     */
    private static final String KEY_DETAILID = "detailId";

    private static final String TAG = "CardShowBiReportManager";

    private long lastReportTime = 0;

    /**
     * 上报卡片翻转事件
     */
    public void reportRotateDrawCard(int cardNo) {
        AppLogger2.logInfo(TAG, "CardShowBiReportManager rotateDrawCard cardNo " + cardNo);
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        // The zero-based cardNo is sent one-based, so cardNo 0 is reported as "1".
        values.put(KEY_CARD_NO, "" + (cardNo + 1));
        AnalyticsApi.onEvent(REPORT_KEY_ROTATE_DRAW_CARD, values);
    }

    /**
     * 点击打开游戏上报
     */
    public void reportClickOpenGame(int cardNo, int flipNo, String appid, String pkgName, String detailId) {
        AppLogger2.logInfo(TAG, "CardShowBiReportManager clickOpenGame cardNo " + cardNo + " flipNo " + flipNo);
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put(KEY_CARD_NO, "" + (cardNo + 1));
        // flipNo goes out unchanged, unlike cardNo above. appid, pkgName and detailId are put as
        // given, so a null argument is stored as a null value in the map.
        values.put(KEY_FLIP_NO, "" + flipNo);
        values.put(KEY_APPID, appid);
        values.put(KEY_PKGNAME, pkgName);
        values.put(KEY_DETAILID, detailId);
        AnalyticsApi.onEvent(REPORT_KEY_OPEN_OPEN_GAME, values);
    }

}
