package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WelfareColorRes {
    public static final int dialog_button_text = R.color.dialog_button_text;
}
