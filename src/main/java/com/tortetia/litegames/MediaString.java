package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MediaString {
    public static final int image_save_failed = R.string.image_save_failed;
    public static final int image_save_success = R.string.image_save_success;
}
