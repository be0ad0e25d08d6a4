package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AudioKitDrawable {
    public static final int ic_audio_active = R.drawable.ic_audio_active;
    public static final int ic_audio_inactive = R.drawable.ic_audio_inactive;
}
