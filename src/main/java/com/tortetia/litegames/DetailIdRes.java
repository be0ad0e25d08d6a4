/*
 * Id resources, each under its resource's own name, so a caller can switch between this class and
 * R.id without renaming anything.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailIdRes {
    public static final int click_item_container = R.id.click_item_container;
    /**
     * click_item_first, click_item_second and click_item_third are three distinct id resources.
     */
    public static final int click_item_first = R.id.click_item_first;
    public static final int click_item_second = R.id.click_item_second;
    public static final int click_item_third = R.id.click_item_third;
    public static final int click_more_arrow = R.id.click_more_arrow;
    public static final int click_more_layout = R.id.click_more_layout;
    public static final int click_more_text = R.id.click_more_text;
    public static final int click_title = R.id.click_title;
    public static final int item_detail_id_tag = R.id.item_detail_id_tag;
    public static final int translate_image = R.id.translate_image;
}
