package com.huawei.appgallery.forum.base;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumDimenRes {
    public static final int horizontalMargin = R.dimen.horizontal_margin;
    public static final int stampGap = R.dimen.stamp_gap;
    public static final int stampSpacing = R.dimen.stamp_spacing;
    public static final int textSize = R.dimen.text_size;
}
