package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CaptchaDrawables {
    public static final int failIcon = R.drawable.fail_icon;
    public static final int loadingAnim = R.drawable.loading_anim;
}
