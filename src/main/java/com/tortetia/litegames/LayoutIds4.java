/*
 * Holds layout ids from the generated R class under the names that callers use. If a layout file
 * is renamed or removed, this file stops compiling.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutIds4 {
    public static final int MEDIA_SELECT = R.layout.media_select;
    public static final int VIDEO_PLAY_LAYOUT = R.layout.video_play_layout;
    public static final int activity_cover_select = R.layout.activity_cover_select;
    /**
     * The camel-case names point to snake-case layout files; for example, cropImageActivity holds
     * crop_image_activity.
     */
    public static final int cropImageActivity = R.layout.crop_image_activity;
    public static final int imageBrowserActivity = R.layout.image_browser_activity;
    public static final int media_album_item = R.layout.media_album_item;
    public static final int media_video_item = R.layout.media_video_item;
    public static final int videoSelectActivity = R.layout.video_select_activity;
    public static final int video_preview_fragment = R.layout.video_preview_fragment;
}
