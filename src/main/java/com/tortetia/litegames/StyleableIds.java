/*
 * Exposes styleable resources under caller-facing names. Each int[] is an attribute set to pass to
 * obtainStyledAttributes, and each int is an index into the TypedArray that call returns for the
 * matching set.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class StyleableIds {
    /**
     * The array fields are the same objects that R.styleable holds, not copies, so their elements
     * must stay untouched.
     */
    public static final int[] CheckImageView = R.styleable.CheckImageView;
    public static final int[] SCALE_WISE_VIDEO_VIEW = R.styleable.ScaleWiseVideoView;
    public static final int[] SquareLayout = R.styleable.SquareLayout;
    /**
     * SquareLayout_aspectMode indexes only the TypedArray obtained with SquareLayout. Used with
     * another set, it reads a different attribute or falls outside the array.
     */
    public static final int SquareLayout_aspectMode = R.styleable.SquareLayout_aspectMode;
    public static final int[] TextViewShadowDips = R.styleable.TextViewShadowDips;
    public static final int[] VOTE_BAR = R.styleable.VoteBar;
    public static final int[] VideoRoundCornerLayout = R.styleable.VideoRoundCornerLayout;
    /**
     * The eight VideoRoundCornerLayout indexes belong only to the VideoRoundCornerLayout array.
     * When adding an attribute, keep the array and its indexes from the same styleable.
     */
    public static final int VideoRoundCornerLayout_clipEnabled = R.styleable.VideoRoundCornerLayout_clipEnabled;
    public static final int VideoRoundCornerLayout_leftBottomRadius = R.styleable.VideoRoundCornerLayout_leftBottomRadius;
    public static final int VideoRoundCornerLayout_leftTopRadius = R.styleable.VideoRoundCornerLayout_leftTopRadius;
    public static final int VideoRoundCornerLayout_radius = R.styleable.VideoRoundCornerLayout_radius;
    public static final int VideoRoundCornerLayout_rightBottomRadius = R.styleable.VideoRoundCornerLayout_rightBottomRadius;
    public static final int VideoRoundCornerLayout_rightTopRadius = R.styleable.VideoRoundCornerLayout_rightTopRadius;
    public static final int VideoRoundCornerLayout_strokeColor = R.styleable.VideoRoundCornerLayout_strokeColor;
    public static final int VideoRoundCornerLayout_strokeWidth = R.styleable.VideoRoundCornerLayout_strokeWidth;
    /**
     * maskImageView and roundImageView are lower camel case yet are arrays. Their index fields
     * rename the resource attributes, for example rivRadius becomes roundImageViewRadius.
     */
    public static final int[] maskImageView = R.styleable.MaskImageView;
    public static final int maskImageViewCornerType = R.styleable.MaskImageView_cornerType;
    public static final int maskImageViewRoundKind = R.styleable.MaskImageView_roundKind;
    public static final int[] roundImageView = R.styleable.RoundImageView;
    public static final int roundImageViewBottomLeftRadius = R.styleable.RoundImageView_rivBottomLeftRadius;
    public static final int roundImageViewBottomRightRadius = R.styleable.RoundImageView_rivBottomRightRadius;
    public static final int roundImageViewRadius = R.styleable.RoundImageView_rivRadius;
    public static final int roundImageViewTopLeftRadius = R.styleable.RoundImageView_rivTopLeftRadius;
    public static final int roundImageViewTopRightRadius = R.styleable.RoundImageView_rivTopRightRadius;
    public static final int roundImageViewUseDefaultMask = R.styleable.RoundImageView_rivUseDefaultMask;
}
