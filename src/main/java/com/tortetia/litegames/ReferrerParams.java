package com.tortetia.litegames;

import android.text.TextUtils;

/**
 * Where the current foreground session of the app came from, added to every analytics event as
 * callType, channelId and referrer. A third-party launch names its caller package; a return from
 * background is marked "background". Going to background clears referrer, source, channel and
 * extra, so the next session is tagged afresh. Getters give "" for unset values.
 */
public final class ReferrerParams {
    private static final String CALL_TYPE_THIRD_API = "thirdapi";

    private static String referrer;
    private static String source;
    private static String channel;
    private static String extra;
    private static String callerPackage;
    private static String callType;

    private ReferrerParams() {
    }

    public static synchronized boolean hasReferrer() {
        return !TextUtils.isEmpty(referrer);
    }

    public static synchronized String getReferrer() {
        return nonNull(referrer);
    }

    public static synchronized void setReferrer(String value) {
        referrer = value;
    }

    public static synchronized void setSource(String value) {
        source = value;
    }

    public static synchronized void setChannel(String value) {
        channel = value;
    }

    public static synchronized void setExtra(String value) {
        extra = value;
    }

    public static synchronized void setCallerPackage(String value) {
        callerPackage = value;
    }

    /**
     * The channel of the session; without one, its source.
     */
    public static synchronized String getChannelId() {
        return nonNull(TextUtils.isEmpty(channel) ? source : channel);
    }

    public static synchronized String getCallType() {
        return nonNull(callType);
    }

    /**
     * A third party launched the app: the session's referrer is that caller.
     */
    public static synchronized void markLaunched(String caller) {
        referrer = caller;
        update();
    }

    /**
     * Recomputes callType from the referrer: "thirdapi" while the referrer is the caller package
     * of a third-party launch, else the referrer itself.
     */
    public static synchronized void update() {
        if (!TextUtils.isEmpty(referrer) && referrer.equals(callerPackage)) {
            callType = CALL_TYPE_THIRD_API;
        } else {
            callType = referrer;
        }
        AppLogger2.logInfo("ReferrerParams", "referrer: " + referrer + ", callType: " + callType
                + (TextUtils.isEmpty(extra) ? "" : ", extra: " + extra));
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
