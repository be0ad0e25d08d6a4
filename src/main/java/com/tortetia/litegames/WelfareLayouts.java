/*
 * Gives generated layout ids the names that callers use; each field only holds the matching
 * R.layout value.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WelfareLayouts {
    /**
     * Each name points to its own layout file.
     */
    public static final int POINTS_CARD = R.layout.points_card;
    public static final int POINT_NUMBER_CARD = R.layout.point_number_card;
    public static final int POINT_NUMBER_NEW_CARD = R.layout.point_number_new_card;
    public static final int SIGN_IN_ACTIVITY_CARD = R.layout.sign_in_activity_card;
    public static final int exchangeDialog = R.layout.exchange_dialog;
}
