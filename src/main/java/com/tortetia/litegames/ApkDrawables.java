package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ApkDrawables {
    public static final int default_apk_icon = R.drawable.default_apk_icon;
    public static final int placeholder_icon = R.drawable.placeholder_icon;
}
