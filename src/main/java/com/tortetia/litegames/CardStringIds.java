package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CardStringIds {
    public static final int my_award_event_id = R.string.my_award_event_id;
    public static final int my_award_title = R.string.my_award_title;
}
