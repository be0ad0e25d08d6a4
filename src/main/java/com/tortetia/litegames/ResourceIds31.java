/*
 * Constant holder for two int resource identifiers named for a text and an icon.
 */
package com.tortetia.litegames;

public final class ResourceIds31 {

    public static final int TEXT_RES_ID = 2131100094;
    public static final int ICON_RES_ID = 2131102243;
}
