/*
 * Holds a constant pointing at one Android string resource identifier.
 */
package com.tortetia.litegames;

public final class AppStringIds {
    public static final int stringResId = R.string.app_card_install_btn_recall_apply_text;
}
