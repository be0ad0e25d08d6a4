package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CardResIds {
    public static final int my_award_card = R.id.my_award_card;
}
