package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ApkLayouts {
    public static final int apk_list_item = R.layout.apk_list_item;
}
