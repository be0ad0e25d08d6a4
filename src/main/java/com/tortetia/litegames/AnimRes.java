package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AnimRes {
    public static final int welfarecenter_bottom_out = R.anim.welfarecenter_bottom_out;
}
