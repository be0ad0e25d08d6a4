package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CaptchaStyles {
    public static final int tipDialog = R.style.tip_dialog;
}
