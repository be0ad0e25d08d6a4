package com.tortetia.litegames;

import java.util.LinkedHashMap;

/**
 * Reports the events of the gift claim dialog: shown, closed, game opened and one gift claimed,
 * and the result of a gift claimed from a welfare card. Each event carries the app id of the
 * game, and a claim also carries the award id.
 */
public class WelfareReporter {
    private static final String EVENT_SHOW = "welfare_gift_dialog_show";

    private static final String EVENT_CLOSE = "welfare_gift_dialog_close";

    private static final String EVENT_OPEN_GAME = "welfare_gift_open_game";

    private static final String EVENT_CLAIM_GIFT = "welfare_gift_claim";

    private static final String EVENT_CLAIM_RESULT = "welfare_gift_claim_result";

    public static void reportShow(String appId) {
        AnalyticsApi.onEvent(EVENT_SHOW, appParams(appId));
    }

    public static void reportClose(String appId) {
        AnalyticsApi.onEvent(EVENT_CLOSE, appParams(appId));
    }

    public static void reportOpenGame(String appId) {
        AnalyticsApi.onEvent(EVENT_OPEN_GAME, appParams(appId));
    }

    public static void reportClaimGift(String appId, String awardId) {
        LinkedHashMap<String, String> params = appParams(appId);
        params.put("awardId", awardId);
        AnalyticsApi.onEvent(EVENT_CLAIM_GIFT, params);
    }

    /**
     * The status is "0" when the gift was claimed and "1" when the claim failed.
     */
    public static void reportClaimResult(String appId, String awardId, String status) {
        LinkedHashMap<String, String> params = appParams(appId);
        params.put("awardId", awardId);
        params.put("status", status);
        AnalyticsApi.onEvent(EVENT_CLAIM_RESULT, params);
    }

    private static LinkedHashMap<String, String> appParams(String appId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appId", appId);
        return params;
    }
}
