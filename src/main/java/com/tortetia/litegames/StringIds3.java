/*
 * Holds string resource ids under upper-case, camel-case and snake-case names. Each field is the
 * int of its R.string entry, so passing it to a resource lookup returns the text for the current
 * locale.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringIds3 {
    public static final int FILE_TOO_LARGE = R.string.file_too_large;
    public static final int SELECT_LIMIT_REACHED = R.string.select_limit_reached;
    public static final int TITLE_MULTI_EMPTY = R.string.title_multi_empty;
    public static final int TITLE_SINGLE = R.string.title_single;
    public static final int TITLE_SINGLE_LIST = R.string.title_single_list;
    /**
     * VIDEO_TOO_LONG and VIDEO_TOO_SHORT are distinct resources. Swapping them compiles and
     * silently swaps the shown texts.
     */
    public static final int VIDEO_TOO_LONG = R.string.video_too_long;
    public static final int VIDEO_TOO_SHORT = R.string.video_too_short;
    public static final int cropImageTitle = R.string.crop_image_title;
    /**
     * The three error dialog fields keep the resources' snake-case names, unlike most others here.
     * Renaming such a resource means updating these right-hand sides.
     */
    public static final int error_dialog_cancel = R.string.error_dialog_cancel;
    public static final int error_dialog_confirm = R.string.error_dialog_confirm;
    public static final int error_dialog_title = R.string.error_dialog_title;
    public static final int groupListTitle = R.string.group_list_title;
    public static final int imageBrowserTitle = R.string.image_browser_title;
    public static final int maxDurationTip = R.string.max_duration_tip;
    public static final int maxSizeTip = R.string.max_size_tip;
    public static final int minDurationTip = R.string.min_duration_tip;
    public static final int noVideoHint = R.string.no_video_hint;
    public static final int selectVideoTitle = R.string.select_video_title;
}
