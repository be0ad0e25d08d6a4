package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class InterpolatorResIds {
    public static final int fade_interpolator = R.interpolator.fade_interpolator;
    public static final int sub_tab_width_interpolator = R.interpolator.sub_tab_width_interpolator;
}
