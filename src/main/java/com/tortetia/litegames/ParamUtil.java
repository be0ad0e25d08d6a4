package com.tortetia.litegames;

import android.text.TextUtils;

/**
 * Reads one value out of a parameter string of the form "key1=value1&key2=value2", such as a
 * download task's extra param.
 */
public final class ParamUtil {

    private ParamUtil() {
    }

    /**
     * Returns the value of the first pair whose key equals key exactly; a pair with no "=" has an
     * empty value. Returns null for empty params or key, or when no pair has that key.
     */
    public static String getParam(String params, String key) {
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(key)) {
            return null;
        }
        for (String pair : params.split("&")) {
            int index = pair.indexOf('=');
            String name = index < 0 ? pair : pair.substring(0, index);
            if (key.equals(name)) {
                return index < 0 ? "" : pair.substring(index + 1);
            }
        }
        return null;
    }
}
