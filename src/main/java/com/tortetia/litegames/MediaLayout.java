package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MediaLayout {
    public static final int activity_image_preview = R.layout.activity_image_preview;
}
