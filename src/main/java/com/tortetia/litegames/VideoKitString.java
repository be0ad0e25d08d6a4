package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class VideoKitString {
    public static final int muteDescription = R.string.mute_description;
    public static final int playDescription = R.string.play_description;
    public static final int unmuteDescription = R.string.unmute_description;
}
