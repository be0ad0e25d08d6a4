package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MediaInteger {
    public static final int counter_text_size = R.integer.counter_text_size;
}
