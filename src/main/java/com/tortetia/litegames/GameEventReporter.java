/*
 * Sends analytics events through AnalyticsApi.onEvent, with one static method per event and a
 * fixed event code for each. Every method builds a fresh LinkedHashMap, so parameters keep the
 * order they are put in. Numeric arguments are turned into text with String.valueOf and string
 * arguments are passed as given. No state is kept between calls.
 */
package com.tortetia.litegames;

import java.util.LinkedHashMap;

/**
 * Report events
 */
public class GameEventReporter {
    /**
     * report event
     *
     * @param campaignId campaign id
     */
    public static void reportCampaignShown(long campaignId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("campaignId", String.valueOf(campaignId));
        AnalyticsApi.onEvent("1340100302", params);
    }

    public static void reportDetailCampaignClick(String tabId, long campaignId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // tabId is stored under the detailId key, the same key that reportDetailClick and the
        // other detail methods use.
        params.put("detailId", tabId);
        params.put("campaignId", String.valueOf(campaignId));
        AnalyticsApi.onEvent("1340100301", params);
    }

    public static void reportScoreExpiring(int points, int points5Days, String tabId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("currentScore", String.valueOf(points));
        // points5Days is sent under toExpirScore, next to the current score.
        params.put("toExpirScore", String.valueOf(points5Days));
        params.put("detailId", tabId);
        AnalyticsApi.onEvent("1340100101", params);
    }

    public static void reportResourceShown(String resourceId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // A null resourceId is put into the map as is, since LinkedHashMap accepts null values.
        params.put("resourceId", resourceId);
        AnalyticsApi.onEvent("1340100402", params);
    }

    public static void reportDetailResourceClick(String detailId, String resourceId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("detailId", detailId);
        params.put("resourceId", resourceId);
        AnalyticsApi.onEvent("1340100401", params);
    }

    public static void reportDetailExposure(String detailId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("detailId", detailId);
        AnalyticsApi.onEvent("1340100403", params);
    }

    public static void reportDetailClick(String detailId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("detailId", detailId);
        AnalyticsApi.onEvent("1340100102", params);
    }

    public static void reportSignInDay(int totalDay, String campaignId, int clickPos) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("serialSignInDays", String.valueOf(totalDay));
        // Here campaignId is a String passed through unchanged, unlike the long converted in
        // reportCampaignShown.
        params.put("campaignId", campaignId);
        // clickPos is sent under the key pos.
        params.put("pos", String.valueOf(clickPos));
        AnalyticsApi.onEvent("1340100201", params);
    }

    /**
     * report event
     *
     * @param state state
     */
    public static void reportState(int state) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The int state is sent as decimal text, so 3 becomes "3".
        params.put("state", String.valueOf(state));
        AnalyticsApi.onEvent("1340100303", params);
    }
}
