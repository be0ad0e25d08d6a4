/*
 * Copies seventeen view ids from the generated R.id class into public constants, so that callers
 * refer to them by these upper-case names instead of by their resource names.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ControllerIds {
    /**
     * Each field only holds the R.id value of the same name in lower case, so an id added to the
     * layouts becomes usable under this name only once a matching field is declared here.
     */
    public static final int AD_FLAG = R.id.ad_flag;
    public static final int APP_ICON = R.id.app_icon;
    public static final int APP_NAME = R.id.app_name;
    public static final int BACK_IMAGE = R.id.back_image;
    public static final int CONTROL_LAYOUT = R.id.control_layout;
    public static final int COUNTDOWN_TEXT = R.id.countdown_text;
    public static final int HOT_AREA = R.id.hot_area;
    public static final int HOT_AREA_TEXT = R.id.hot_area_text;
    public static final int IMAGE_STUB = R.id.image_stub;
    public static final int IMAGE_VIEW = R.id.image_view;
    public static final int LOADING_STUB = R.id.loading_stub;
    public static final int PLAY_PAUSE_ICON = R.id.play_pause_icon;
    public static final int SKIP_LAYOUT = R.id.skip_layout;
    public static final int SKIP_TEXT = R.id.skip_text;
    public static final int VIDEO_MARK = R.id.video_mark;
    public static final int VIDEO_STUB = R.id.video_stub;
    public static final int VIDEO_VIEW = R.id.video_view;
}
