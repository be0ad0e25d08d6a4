/*
 * Holds the attribute arrays of BounceViewPager and RoundedCornerImageView, with indexes into
 * each. Pass an array to obtainStyledAttributes, then read only with the indexes of that same
 * array; an index from the other array reads the wrong attribute or falls outside the TypedArray.
 */
package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Styleables {
    public static final int[] bounceViewPager = R.styleable.BounceViewPager;
    public static final int bounceViewPagerBounceEnable = R.styleable.BounceViewPager_bounceEnabled;
    public static final int[] RoundedCornerImageView = R.styleable.RoundedCornerImageView;
    public static final int RoundedCornerImageView_bottomLeftRadius = R.styleable.RoundedCornerImageView_bottomLeftRadius;
    public static final int RoundedCornerImageView_bottomRightRadius = R.styleable.RoundedCornerImageView_bottomRightRadius;
    public static final int RoundedCornerImageView_foreground = R.styleable.RoundedCornerImageView_foreground;
    /**
     * The single radius attribute has its own index, distinct from the four per-corner radius
     * indexes.
     */
    public static final int RoundedCornerImageView_radius = R.styleable.RoundedCornerImageView_radius;
    public static final int RoundedCornerImageView_topLeftRadius = R.styleable.RoundedCornerImageView_topLeftRadius;
    public static final int RoundedCornerImageView_topRightRadius = R.styleable.RoundedCornerImageView_topRightRadius;
}
