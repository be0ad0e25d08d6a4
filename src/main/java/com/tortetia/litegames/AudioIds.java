/*
 * Each field copies the R.id value of the same name, so renaming a resource means updating the
 * matching reference here.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AudioIds {
    public static final int close_layout = R.id.close_layout;
    public static final int icon = R.id.icon;
    public static final int mini_bar_content = R.id.mini_bar_content;
    public static final int play_button = R.id.play_button;
    public static final int progress_layout = R.id.progress_layout;
    public static final int subtitle = R.id.subtitle;
    public static final int title = R.id.title;
}
