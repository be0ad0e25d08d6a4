/*
 * Exposes two dialog style resource IDs, primary and secondary, as constants for choosing a dialog
 * theme.
 */
package com.tortetia.litegames;

/**
 * Dialog theme enumeration.
 */
public final class DialogThemes {
    //CHECKSTYLE:OFF
    public static final int DIALOG_THEME_PRIMARY = R.style.Dialog_Theme_Emui_Protrait_AlertDlg_Primary;
    public static final int DIALOG_THEME_SECONDARY = R.style.Dialog_Theme_Emui_Protrait_AlertDlg_Secondary;
    //CHECKSTYLE:ON
}
