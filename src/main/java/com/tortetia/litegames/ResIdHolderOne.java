/*
 * Exposes the widget_frame view ID as one constant.
 */
package com.tortetia.litegames;

public final class ResIdHolderOne {
    public static final int RESOURCE_ID = R.id.widget_frame;
}
