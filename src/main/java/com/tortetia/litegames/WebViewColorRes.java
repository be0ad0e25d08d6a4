package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WebViewColorRes {
    public static final int shareTitleId = R.color.share_title_id;
}
