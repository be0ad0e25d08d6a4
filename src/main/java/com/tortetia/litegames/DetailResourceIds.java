/*
 * Exposes a generated view ID as a constant for other code.
 */
package com.tortetia.litegames;

public final class DetailResourceIds {
    public static final int DETAIL_VIEW_ID = R.id.layout_appdata_area_second_val;
}
