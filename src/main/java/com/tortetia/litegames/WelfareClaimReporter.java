package com.tortetia.litegames;

import java.util.LinkedHashMap;

/**
 * Reports the events of the claim-all welfare dialog: shown, hidden, game opened and claim all.
 * Each event carries the app id of the game; claim all also carries the comma-joined award ids.
 */
public class WelfareClaimReporter {
    private static final String EVENT_DIALOG_SHOW = "welfare_claim_dialog_show";

    private static final String EVENT_DIALOG_HIDE = "welfare_claim_dialog_hide";

    private static final String EVENT_OPEN_GAME = "welfare_claim_open_game";

    private static final String EVENT_CLAIM_ALL = "welfare_claim_all";

    public static void reportDialogShow(String appId) {
        AnalyticsApi.onEvent(EVENT_DIALOG_SHOW, appParams(appId));
    }

    public static void reportDialogHide(String appId) {
        AnalyticsApi.onEvent(EVENT_DIALOG_HIDE, appParams(appId));
    }

    public static void reportOpenGame(String appId) {
        AnalyticsApi.onEvent(EVENT_OPEN_GAME, appParams(appId));
    }

    public static void reportClaimAll(String appId, String awardIds) {
        LinkedHashMap<String, String> params = appParams(appId);
        params.put("awardIds", awardIds);
        AnalyticsApi.onEvent(EVENT_CLAIM_ALL, params);
    }

    private static LinkedHashMap<String, String> appParams(String appId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appId", appId);
        return params;
    }
}
