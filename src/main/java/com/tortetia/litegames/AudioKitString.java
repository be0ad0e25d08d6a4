package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AudioKitString {
    public static final int audio_mobile_data_dialog_message = R.string.audio_mobile_data_dialog_message;
    public static final int audio_mobile_data_toast = R.string.audio_mobile_data_toast;
}
