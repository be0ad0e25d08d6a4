/*
 * Holds only string resource ids, read from com.huawei.fastapp.R as this package's unqualified R,
 * despite the class name.
 */
package com.huawei.fastapp;

/**
 * Resource ids under the names that their callers use.
 */
public final class IconResources {
    public static final int menu_more = R.string.menu_more;
    public static final int network_unavailable_tip = R.string.network_unavailable_tip;
    public static final int riskTipsContent = R.string.risk_tips_content;
    public static final int dialogMessage = R.string.dialog_message;
    public static final int dialogTitle = R.string.dialog_title;
    /**
     * negativeButton and positiveButton read this package's R, while
     * WiseDistStrings.NEGATIVE_BUTTON and POSITIVE_BUTTON read com.tortetia.litegames.R under the
     * same resource names.
     */
    public static final int negativeButton = R.string.negative_button;
    public static final int positiveButton = R.string.positive_button;
}
