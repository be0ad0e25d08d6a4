package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WelfareColors {
    public static final int dialogButton = R.color.dialog_button;
    public static final int displayNameGray = R.color.display_name_gray;
    public static final int highlight = R.color.highlight;
    public static final int stateText = R.color.state_text;
}
