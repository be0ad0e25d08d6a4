package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class VideoKitDrawable {
    public static final int muteIcon = R.drawable.mute_icon;
    public static final int unmuteIcon = R.drawable.unmute_icon;
}
