/*
 * Re-exports styleable entries of the app's generated R class for the forum's round image and
 * round corner views: two attribute sets, each with its array and its indexes.
 */
package com.huawei.appgallery.forum.base;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumAttrs {
    /**
     * Array of attribute ids to pass to obtainStyledAttributes; the four ForumLineImageView_
     * fields after it are indexes into the returned TypedArray, not attribute ids.
     */
    public static final int[] ForumLineImageView = R.styleable.ForumLineImageView;
    public static final int ForumLineImageView_borderRadius = R.styleable.ForumLineImageView_borderRadius;
    public static final int ForumLineImageView_overlay = R.styleable.ForumLineImageView_overlay;
    public static final int ForumLineImageView_singleStateOverlay = R.styleable.ForumLineImageView_singleStateOverlay;
    public static final int ForumLineImageView_topRoundOnly = R.styleable.ForumLineImageView_topRoundOnly;
    /**
     * Separate set: its five radius indexes only fit a TypedArray obtained with this array.
     */
    public static final int[] ForumRoundCornerLayout = R.styleable.ForumRoundCornerLayout;
    public static final int ForumRoundCornerLayout_bottomLeftRadius = R.styleable.ForumRoundCornerLayout_bottomLeftRadius;
    public static final int ForumRoundCornerLayout_bottomRightRadius = R.styleable.ForumRoundCornerLayout_bottomRightRadius;
    public static final int ForumRoundCornerLayout_radius = R.styleable.ForumRoundCornerLayout_radius;
    public static final int ForumRoundCornerLayout_topLeftRadius = R.styleable.ForumRoundCornerLayout_topLeftRadius;
    public static final int ForumRoundCornerLayout_topRightRadius = R.styleable.ForumRoundCornerLayout_topRightRadius;
}
