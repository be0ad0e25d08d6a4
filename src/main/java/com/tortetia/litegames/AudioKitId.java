/*
 * Each field copies the R.id value of the same name. As resource ids they identify views for
 * lookups such as findViewById and hold no layout data.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AudioKitId {
    public static final int audio_current_time = R.id.audio_current_time;
    public static final int audio_float_button = R.id.audio_float_button;
    public static final int audio_mini_bar = R.id.audio_mini_bar;
    public static final int audio_play_button = R.id.audio_play_button;
    public static final int audio_seek_bar = R.id.audio_seek_bar;
    public static final int audio_title = R.id.audio_title;
    public static final int audio_total_time = R.id.audio_total_time;
}
