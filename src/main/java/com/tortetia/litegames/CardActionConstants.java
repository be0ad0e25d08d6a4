package com.tortetia.litegames;

/**
 * Local broadcast actions that a card list page listens for.
 */
public final class CardActionConstants {
    /**
     * Removes one card from the list; the card id comes in the extra "close_card_id".
     */
    public static final String ACTION_CLOSE_CARD = "com.huawei.appmarket.cardlist.close.card.action";

    /**
     * Selects a sub tab of the page; the tab id comes in the extra "TAB_ID_ACTION_PARAM".
     */
    public static final String ACTION_SELECT_TAB = "com.huawei.appmarket.cardlist.select.tab.action";

    private CardActionConstants() {
    }
}
