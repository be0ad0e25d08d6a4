package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * A tool that handle url transform {@link UrlUtils}
 */
public final class UrlUtils {

    /**
     * append param of channelNo in url
     *
     * @param originUrl original url.
     * @param channelNo channel no.
     * @return appended url.
     */
    public static String appendChannelNo(@NonNull String originUrl, @NonNull String channelNo) {
        // An empty url gives "". An empty channelNo returns the url unchanged. Both cases are only
        // logged.
        if (TextUtils.isEmpty(originUrl)) {
            AppLogger2.logInfo("UrlUtils", "can not find any url.");
            return "";
        }

        if (TextUtils.isEmpty(channelNo)) {
            AppLogger2.logError("UrlUtils", "channelNo is missing!");
            return originUrl;
        }

        // Joins with '?' when the url has no query yet, otherwise with '&', e.g. "a?x=1" with "5"
        // gives "a?x=1&channelNo=5". channelNo is not encoded.
        return new StringBuilder(originUrl)
                .append(originUrl.contains("?") ? "&" : "?").append("channelNo")
                .append("=").append(channelNo)
                .toString();
    }
}
