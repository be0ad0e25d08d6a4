package com.tortetia.litegames;

/**
 * This class provides available drawables.
 */
public final class DrawableIds {

    /**
     * These constants only alias resource ids fixed at build time.
     */
    public static final int firstDrawableId = R.drawable.img_discover_huawei_apps;
    public static final int secondDrawableId = R.drawable.img_recommendations_for_you;
}
