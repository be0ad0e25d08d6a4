package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class VideoKitId {
    public static final int backgroundImage = R.id.background_image;
    public static final int netChangeLayout = R.id.net_change_layout;
    public static final int netChangeStub = R.id.net_change_stub;
    public static final int playIcon = R.id.play_icon;
    public static final int volumeButton = R.id.volume_button;
}
