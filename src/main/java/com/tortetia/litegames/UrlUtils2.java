package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;

/**
 * Url tools
 *
 */
public class UrlUtils2 {

    /**
     * Removing parameters from the URL
     *
     * @param urlStr Complete URL
     * @return String
     */
    public static String stripQuery(String urlStr) {
        // Null or empty gives "". Otherwise returns everything before the first "?", e.g.
        // "a/b?x=1" gives "a/b". A "#" fragment without "?" is kept.
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        } else if (!urlStr.contains("?")) {
            return urlStr;
        } else {
            int end = urlStr.indexOf("?");
            return SafeString.substring(urlStr, 0, end);
        }
    }
}
