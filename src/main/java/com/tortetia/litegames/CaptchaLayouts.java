package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CaptchaLayouts {
    public static final int tipDialog = R.layout.tip_dialog;
}
