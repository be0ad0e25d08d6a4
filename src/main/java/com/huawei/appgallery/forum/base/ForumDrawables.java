/*
 * Re-exports drawable ids of the app's generated R class for forum images, backgrounds, level
 * icons and the stamp icon.
 */
package com.huawei.appgallery.forum.base;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumDrawables {
    /**
     * default_overlay and single_state_overlay keep snake_case names unlike the other fields, so
     * callers must use them as written.
     */
    public static final int default_overlay = R.drawable.default_overlay;
    public static final int defaultErrorImage = R.drawable.default_error_image;
    public static final int defaultHeadDrawable = R.drawable.default_head_drawable;
    public static final int defaultWarnImage = R.drawable.default_warn_image;
    /**
     * The numeric suffixes are the same as in ForumResources' error string names, such as
     * primaryError400001; only three of those codes have their own image here.
     */
    public static final int errorImage400001 = R.drawable.error_image400001;
    public static final int errorImage400006 = R.drawable.error_image400006;
    public static final int errorImage400012 = R.drawable.error_image400012;
    public static final int normalBackground = R.drawable.normal_background;
    public static final int officialLevelIcon = R.drawable.official_level_icon;
    public static final int personalLevelIcon = R.drawable.personal_level_icon;
    public static final int single_state_overlay = R.drawable.single_state_overlay;
    public static final int stampIcon = R.drawable.stamp_icon;
    public static final int warningBackground = R.drawable.warning_background;
}
