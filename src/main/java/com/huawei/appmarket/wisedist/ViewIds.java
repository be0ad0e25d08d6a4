/*
 * Copies nine view id resources from com.tortetia.litegames.R; an id only finds a view inside a
 * layout that declares it.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ViewIds {
    public static final int active_description = R.id.active_description;
    public static final int description_layout = R.id.description_layout;
    public static final int image_url_tag = R.id.image_url_tag;
    /**
     * First, second and third pictures are three separate ids, not an indexed range, so code must
     * name each one.
     */
    public static final int picture_first = R.id.picture_first;
    public static final int picture_second = R.id.picture_second;
    public static final int picture_third = R.id.picture_third;
    public static final int video_container = R.id.video_container;
    public static final int video_url_tag = R.id.video_url_tag;
    public static final int video_view = R.id.video_view;
}
