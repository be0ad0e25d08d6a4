package com.tortetia.litegames;

/**
 * Exposes drawable resource ids under fixed field names.
 */
public final class DrawableResIds {
    public static final int resId1 = R.drawable.hmsrtckit_feed_ic_notice;
    public static final int resId2 = R.drawable.hmsrtckit_login_btn_bg;
    public static final int resId3 = R.drawable.hmsrtckit_activity_traffic_ic_file;
}
