/*
 * Sends analytics events for the custom award flow and for reward ads. Each static method puts its
 * arguments into a LinkedHashMap under BIConstants.PropertyKey names. It passes that map, one
 * BIConstants.EventId and a fresh BiHelper.refreshConfig() to BiReporter.recordEventAndReport,
 * then writes an info log line. The methods share nothing but the log tag and can be called in any
 * order.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.bireport.api.BiHelper;
import com.huawei.quickgame.bireport.api.BiReporter;

import java.util.LinkedHashMap;

public class AdAwardBiUtil {
    private static final String TAG = "AdAwardBiUtil";

    /**
     * The type string is stored and logged as given, with no null or empty check.
     */
    public static void reportCustomAwardButtonClick(Context context, String type) {
        // LinkedHashMap keeps insertion order, so properties reach the reporter in the order they
        // are put.
        LinkedHashMap<String, String> eventData = new LinkedHashMap<>();
        eventData.put(BIConstants.PropertyKey.TYPE, type);
        // The config is fetched again on every report rather than cached in this class.
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), BIConstants.EventId.CUSTOM_AWARD_BUTTON_CLICK, eventData);
        FastLogUtils.iF(TAG, " reportCustomAwardButtonClick,type: " + type);
    }

    /**
     * Same shape as the button-click report, but the id is CUSTOM_AWARD_CLOSE_BUTTON_CLICK.
     */
    public static void reportCustomAwardCloseButtonClick(Context context, String type) {
        LinkedHashMap<String, String> eventData = new LinkedHashMap<>();
        eventData.put(BIConstants.PropertyKey.TYPE, type);
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), BIConstants.EventId.CUSTOM_AWARD_CLOSE_BUTTON_CLICK,
                eventData);
        FastLogUtils.iF(TAG, " reportCustomAwardCloseButtonClick,type: " + type);
    }

    /**
     * Uses the AWARD_EVENT key rather than TYPE, and the CUSTOM_AWARD_SHOW id.
     */
    public static void reportCustomAwardExpose(Context context, String adawardEvent) {
        LinkedHashMap<String, String> eventData = new LinkedHashMap<>();
        eventData.put(BIConstants.PropertyKey.AWARD_EVENT, adawardEvent);
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), BIConstants.EventId.CUSTOM_AWARD_SHOW, eventData);
        FastLogUtils.iF(TAG, " reportCustomAwardExpose,awardEvent: " + adawardEvent);
    }

    /**
     * Sends two properties, with the award event ahead of the result.
     */
    public static void reportCustomAwardResult(Context context, String adawardEvent, String awardResult) {
        LinkedHashMap<String, String> eventData = new LinkedHashMap<>();
        eventData.put(BIConstants.PropertyKey.AWARD_EVENT, adawardEvent);
        eventData.put(BIConstants.PropertyKey.AWARD_RESULT, awardResult);
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), BIConstants.EventId.CUSTOM_AWARD_RESULT, eventData);
        FastLogUtils.iF(
                TAG,
                " reportCustomAwardResult,awardEvent: " + adawardEvent + " awardResult: " + awardResult);
    }

    /**
     * One INSTALL_STATUS property under the CUSTOM_AWARD_PETAL_INSTALL_STATUS id.
     */
    public static void reportPetalInstallStatus(Context context, String installStatus) {
        LinkedHashMap<String, String> eventData = new LinkedHashMap<>();
        eventData.put(BIConstants.PropertyKey.INSTALL_STATUS, installStatus);
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), BIConstants.EventId.CUSTOM_AWARD_PETAL_INSTALL_STATUS,
                eventData);
        FastLogUtils.iF(TAG, " reportPetalInstallStatus, installStatus: " + installStatus);
    }

    /**
     * Three properties, in order: package type, package name, result.
     */
    public static void reportRecoverResult(Context context, String packageType,
                                           String packageName, String result) {
        LinkedHashMap<String, String> eventData = new LinkedHashMap<>();
        eventData.put(BIConstants.PropertyKey.PACKAGE_TYPE, packageType);
        eventData.put(BIConstants.PropertyKey.PACKAGE_NAME, packageName);
        eventData.put(BIConstants.PropertyKey.RESULT, result);
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), BIConstants.EventId.CUSTOM_AWARD_RECOVER_RESULT,
                eventData);
        FastLogUtils.iF(
                TAG,
                " reportRecoverResult, packageType: " + packageType + " packageName: " + packageName + " result:"
                        + result);
    }

    /**
     * The scene id is stored under SCENE_ID and sent with the REWARD_AD_SHOW id.
     */
    public static void reportRewardADShow(Context context, String sceneId) {
        LinkedHashMap<String, String> eventData = new LinkedHashMap<>();
        eventData.put(BIConstants.PropertyKey.SCENE_ID, sceneId);
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), BIConstants.EventId.REWARD_AD_SHOW, eventData);
        FastLogUtils.iF(TAG, " reportRewardADShow, sceneId: " + sceneId);
    }
}
