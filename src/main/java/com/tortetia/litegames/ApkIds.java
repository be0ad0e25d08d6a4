/*
 * Holds eight view ids copied from R.id, each under the same field name as its R entry, so a
 * lookup through this class gets R's id.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ApkIds {
    public static final int apk_arrow = R.id.apk_arrow;
    public static final int apk_button = R.id.apk_button;
    public static final int apk_desc = R.id.apk_desc;
    public static final int apk_icon = R.id.apk_icon;
    public static final int apk_info = R.id.apk_info;
    public static final int apk_root = R.id.apk_root;
    public static final int apk_summary = R.id.apk_summary;
    public static final int apk_title = R.id.apk_title;
}
