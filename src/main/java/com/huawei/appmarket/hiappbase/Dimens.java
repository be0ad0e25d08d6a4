/*
 * Gathers dimension resource ids for footers, loading views, retry images, cards and vertical tabs
 * in one class. Each value is an id, not a size: a caller resolves it through the context's
 * Resources, for example with getDimensionPixelSize, which scales it for the screen density.
 */
package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Dimens {
    public static final int cardSpace = R.dimen.card_space;
    public static final int footerBlankHeight = R.dimen.footer_blank_height;
    public static final int footerDefaultHeight = R.dimen.footer_default_height;
    public static final int footerLottieHeight = R.dimen.footer_lottie_height;
    public static final int footerNativeHeight = R.dimen.footer_native_height;
    public static final int loading_top_offset = R.dimen.loading_top_offset;
    public static final int retry_image_size = R.dimen.retry_image_size;
    public static final int tab_item_spacing = R.dimen.tab_item_spacing;
    public static final int vertical_tabs_container_width = R.dimen.vertical_tabs_container_width;
    public static final int vertical_tabs_inner_margin = R.dimen.vertical_tabs_inner_margin;
}
