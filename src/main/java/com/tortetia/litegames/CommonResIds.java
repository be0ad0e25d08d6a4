package com.tortetia.litegames;

/**
 * CommonUi module's R.string ids.
 */
public final class CommonResIds {

    /**
     * title string representation.
     */
    public static final int COMMON_TITLE = R.string.common_title;

    /**
     * subtitle string representation.
     */
    public static final int COMMON_SUBTITLE = R.string.common_subtitle;

}
