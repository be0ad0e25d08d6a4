/*
 * Constants that copy three style ids and two string ids from the generated R class under other
 * names.
 */
package com.tortetia.litegames;

public final class ResourceIds2 {

    public static final int STYLE_PRIMARY = R.style.Base_Theme_DesignDemo_PrimaryColor;

    public static final int STYLE_SECONDARY = R.style.TextAppearance_AppCompat_SearchResult_Title;

    public static final int STYLE_TERTIARY = R.style.Widget_AppCompat_Button_Colored;

    public static final int app_name = R.string.app_name;
    public static final int no_thumbnail = R.string.no_thumbnail;
}
