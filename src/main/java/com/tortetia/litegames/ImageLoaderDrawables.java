package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ImageLoaderDrawables {
    public static final int defaultPlaceholder = R.drawable.default_placeholder;
}
