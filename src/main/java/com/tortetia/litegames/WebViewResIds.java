package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WebViewResIds {
    public static final int shareLayoutId = R.id.share_layout_id;
}
