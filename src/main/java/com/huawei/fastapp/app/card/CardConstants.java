package com.huawei.fastapp.app.card;

/**
 * Constants shared by card code; CARD_VIEW_TYPE is the fixed view type 28.
 */
public interface CardConstants {
    /**
     * CARD_VIEW_TYPE
     */
    public static final int CARD_VIEW_TYPE = 28;
}
