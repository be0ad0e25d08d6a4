/*
 * Holds the attribute array of LineImageView and its indexes. The array goes to
 * obtainStyledAttributes, and each index reads one attribute from the TypedArray it returns; an
 * index is valid only against a TypedArray built from this same array, because it counts positions
 * within it.
 */
package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Styleable {
    public static final int[] LineImageView = R.styleable.LineImageView;
    public static final int LineImageView_radius = R.styleable.LineImageView_radius;
    public static final int LineImageView_radiusLeftBottom = R.styleable.LineImageView_radiusLeftBottom;
    public static final int LineImageView_radiusLeftTop = R.styleable.LineImageView_radiusLeftTop;
    public static final int LineImageView_radiusRightBottom = R.styleable.LineImageView_radiusRightBottom;
    public static final int LineImageView_radiusRightTop = R.styleable.LineImageView_radiusRightTop;
    public static final int LineImageView_topCornersOnly = R.styleable.LineImageView_topCornersOnly;
    public static final int LineImageView_touchEffect = R.styleable.LineImageView_touchEffect;
}
