/*
 * Sends analytics events: each static method turns its arguments into strings, puts them in a
 * parameter map and passes it with its own event name to AnalyticsApi.onEvent. The methods share
 * no state, so they can be called in any order and from any caller.
 */
package com.tortetia.litegames;

import java.util.LinkedHashMap;

/**
 * 埋点工具类
 */
public class EventReporter {
    /**
     * Every method builds a LinkedHashMap, so parameters reach AnalyticsApi.onEvent in the
     * order they are put. Each method sends one fixed event code; changing a code files the data
     * under another event.
     */
    public static void reportCampaign(long campaignId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // String.valueOf gives the decimal text, e.g. 42 becomes "42".
        params.put("campaignId", String.valueOf(campaignId));
        AnalyticsApi.onEvent("1340100302", params);
    }

    public static void reportDetailCampaign(String detailId, long campaignId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Unlike report, string arguments here go in unchanged, so a null detailId is stored as a
        // null value, which LinkedHashMap allows.
        params.put("detailId", detailId);
        params.put("campaignId", String.valueOf(campaignId));
        AnalyticsApi.onEvent("1340100301", params);
    }

    public static void reportScore(int currentScore, int toExpirScore, String detailId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("currentScore", String.valueOf(currentScore));
        params.put("toExpirScore", String.valueOf(toExpirScore));
        params.put("detailId", detailId);
        AnalyticsApi.onEvent("1340100101", params);
    }

    public static void reportResource(String resourceId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("resourceId", resourceId);
        AnalyticsApi.onEvent("1340100402", params);
    }

    public static void reportDetailResource(String detailId, String resourceId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("detailId", detailId);
        params.put("resourceId", resourceId);
        AnalyticsApi.onEvent("1340100401", params);
    }

    public static void reportDetailClose(String detailId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("detailId", detailId);
        AnalyticsApi.onEvent("1340100403", params);
    }

    public static void reportDetailShow(String detailId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("detailId", detailId);
        AnalyticsApi.onEvent("1340100102", params);
    }

    /**
     * 签到
     */
    public static void reportSignIn(int serialSignInDays, String campaignId, int pos) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("serialSignInDays", String.valueOf(serialSignInDays));
        // Sent under the same key as reportCampaign, but here the caller passes the campaign id
        // already as a string.
        params.put("campaignId", campaignId);
        params.put("pos", String.valueOf(pos));
        AnalyticsApi.onEvent("1340100201", params);
    }

    public static void reportState(int state) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("state", String.valueOf(state));
        AnalyticsApi.onEvent("1340100303", params);
    }

    /**
     * Reports the direct-play modes and business scene a deeplink brought; an absent value is
     * sent as "".
     */
    public static void report(String gameRunMode, String engineRunMode, String businessScene) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("gameRunMode", gameRunMode == null ? "" : gameRunMode);
        params.put("engineRunMode", engineRunMode == null ? "" : engineRunMode);
        params.put("businessScene", businessScene == null ? "" : businessScene);
        // This event name is a word, not a numeric code like the other events.
        AnalyticsApi.onEvent("directPlayParams", params);
    }
}
