package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AudioKitColor {
    public static final int audio_frequency_bar = R.color.audio_frequency_bar;
    public static final int audio_progress = R.color.audio_progress;
    public static final int audio_progress_track = R.color.audio_progress_track;
}
