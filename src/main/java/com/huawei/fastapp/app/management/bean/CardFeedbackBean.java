/*
 * Holds one feedback record about a card as plain strings: an action code, a timestamp and
 * identifiers copied from a SceneInfo. from() is the usual way to build one, filling every field
 * in a single call. The setters let callers overwrite any field afterwards. Action codes are
 * string constants: 0 to 6 cover a click and three toggle pairs (like, incorrect location,
 * dislike), each with its cancel code one higher, and 100 to 102 cover recommend, exposure and
 * navigation.
 */
package com.huawei.fastapp.app.management.bean;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CardFeedbackBean {
    /**
     * Codes are digit strings, not ints, and setActionType accepts any string without checking it
     * against these constants.
     */
    public static final String ACTION_TYPE_CLICK = "0";
    public static final String ACTION_TYPE_GOOD = "1";
    public static final String ACTION_TYPE_CANCEL_GOOD = "2";
    public static final String ACTION_TYPE_INCORRECT_LOCATION = "3";
    public static final String ACTION_TYPE_CANCEL_INCORRECT_LOCATION = "4";
    public static final String ACTION_TYPE_BAD = "5";
    public static final String ACTION_TYPE_CANCEL_BAD = "6";

    public static final String ACTION_TYPE_RECOMMEND = "100";
    public static final String ACTION_TYPE_EXPOSURE = "101";
    public static final String ACTION_TYPE_NAVIGATION = "102";

    private String cardId;
    private String actionType;
    private String actionTime;
    private String pluginPackageName;
    private String serviceProviderPackageName;
    private String contentId;

    /**
     * Stamps the record with the current local time and maps spCardId to cardId, dpPackageName to
     * pluginPackageName, spPackageName to serviceProviderPackageName and serviceLink to contentId.
     */
    public static CardFeedbackBean from(@NonNull String actionType, @NonNull SceneInfo sceneInfo) {
        CardFeedbackBean feedbackBean = new CardFeedbackBean();
        feedbackBean.setActionType(actionType);
        // A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        // Locale.US keeps ASCII digits, and the pattern gives a 19-character, 24-hour string in
        // the default time zone with no zone suffix.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        feedbackBean.setActionTime(dateFormat.format(new Date()));
        feedbackBean.setCardId(sceneInfo.getSpCardId());
        feedbackBean.setPluginPackageName(sceneInfo.getDpPackageName());
        feedbackBean.setServiceProviderPackageName(sceneInfo.getSpPackageName());
        feedbackBean.setContentId(sceneInfo.getServiceLink());
        return feedbackBean;
    }

    public String getActionTime() {
        return actionTime;
    }

    public String getActionType() {
        return actionType;
    }

    public String getCardId() {
        return cardId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getPluginPackageName() {
        return pluginPackageName;
    }

    public String getServiceProviderPackageName() {
        return serviceProviderPackageName;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setPluginPackageName(String pluginPackageName) {
        this.pluginPackageName = pluginPackageName;
    }

    public void setServiceProviderPackageName(String serviceProviderPackageName) {
        this.serviceProviderPackageName = serviceProviderPackageName;
    }
}
