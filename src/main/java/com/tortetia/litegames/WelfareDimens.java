package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WelfareDimens {
    public static final int CARD_MARGIN = R.dimen.card_margin;
    public static final int CARD_MARGIN_LARGE = R.dimen.card_margin_large;
    public static final int CARD_PADDING = R.dimen.card_padding;
}
