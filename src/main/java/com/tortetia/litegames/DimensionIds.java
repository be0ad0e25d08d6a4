/*
 * Exposes size, height, width and corner radius ids from R.dimen as int constants.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DimensionIds {
    public static final int baseSize = R.dimen.base_size;
    public static final int defaultCornerRadius = R.dimen.default_corner_radius;
    /**
     * Shares R.dimen.icon_corner_radius with Dimens.iconCornerRadius, so both give the same value.
     */
    public static final int iconCornerRadius = R.dimen.icon_corner_radius;
    public static final int largeSize = R.dimen.large_size;
    public static final int maxHeight = R.dimen.max_height;
    public static final int narrowHeight = R.dimen.narrow_height;
    public static final int narrowWidth = R.dimen.narrow_width;
    public static final int size1x2Height = R.dimen.size1x2_height;
}
