package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AudioKitLayout {
    public static final int audio_player_view = R.layout.audio_player_view;
}
