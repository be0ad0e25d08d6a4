/*
 * Gathers view ids in one class, each equal to the R.id of the same name. Besides lookups with
 * findViewById, an id resource can also serve as a key for View.setTag(int, Object), which
 * requires an id resource so that the keys of different callers cannot collide.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PostDetailIds {
    public static final int back_layout = R.id.back_layout;
    public static final int close_image = R.id.close_image;
    public static final int fragment_container = R.id.fragment_container;
    public static final int loading_view = R.id.loading_view;
    public static final int share_icon_layout = R.id.share_icon_layout;
    public static final int share_image = R.id.share_image;
    public static final int tag_banner_url = R.id.tag_banner_url;
    public static final int tag_video_url = R.id.tag_video_url;
    public static final int title_bar = R.id.title_bar;
    public static final int title_layout = R.id.title_layout;
    public static final int title_text = R.id.title_text;
    public static final int video_stub = R.id.video_stub;
    public static final int video_tag_view = R.id.video_tag_view;
    public static final int video_view = R.id.video_view;
}
