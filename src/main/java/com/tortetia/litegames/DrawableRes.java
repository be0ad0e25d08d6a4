package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DrawableRes {
    public static final int ic_expand_list_left = R.drawable.ic_expand_list_left;
    public static final int welfarecenter_pop_up_gift_image = R.drawable.welfarecenter_pop_up_gift_image;
}
