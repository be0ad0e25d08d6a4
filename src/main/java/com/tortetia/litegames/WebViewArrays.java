package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WebViewArrays {
    public static final int secureUrlWhitelist = R.array.secure_url_whitelist;
}
