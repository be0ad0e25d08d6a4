/*
 * Holds the drawable ids for player controls: play and pause, fullscreen, lock, volume, the
 * progress bar and thumb, and the title and controller bars. Each field copies one R.drawable id,
 * none is an alias of another, and the fields are kept in name order.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DrawableRes3 {
    public static final int button_drawable = R.drawable.button_drawable;
    public static final int controller_bar_bg = R.drawable.controller_bar_bg;
    public static final int ic_enter_fullscreen = R.drawable.ic_enter_fullscreen;
    /**
     * ic_exit_fullscreen_alt and ic_leave_fullscreen are separate resources, as are ic_play and
     * ic_play_alt.
     */
    public static final int ic_exit_fullscreen_alt = R.drawable.ic_exit_fullscreen_alt;
    public static final int ic_leave_fullscreen = R.drawable.ic_leave_fullscreen;
    public static final int ic_lock = R.drawable.ic_lock;
    public static final int ic_pause = R.drawable.ic_pause;
    public static final int ic_play = R.drawable.ic_play;
    public static final int ic_play_alt = R.drawable.ic_play_alt;
    public static final int ic_unlock = R.drawable.ic_unlock;
    public static final int ic_volume_off = R.drawable.ic_volume_off;
    public static final int ic_volume_on = R.drawable.ic_volume_on;
    public static final int progress_drawable = R.drawable.progress_drawable;
    public static final int progress_thumb = R.drawable.progress_thumb;
    public static final int title_bar_bg = R.drawable.title_bar_bg;
}
