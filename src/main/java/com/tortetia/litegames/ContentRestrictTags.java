/*
 * Holds the ContentRestrict tag string as one public constant.
 */
package com.tortetia.litegames;

public final class ContentRestrictTags {
    public static final String TAG = "ContentRestrict";
}
