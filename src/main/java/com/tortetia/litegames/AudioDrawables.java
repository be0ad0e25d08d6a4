package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AudioDrawables {
    public static final int ic_state_paused = R.drawable.ic_state_paused;
    public static final int ic_state_playing = R.drawable.ic_state_playing;
}
