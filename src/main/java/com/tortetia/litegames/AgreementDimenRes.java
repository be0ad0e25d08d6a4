package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AgreementDimenRes {
    public static final int itemMargin = R.dimen.item_margin;
    public static final int textSize = R.dimen.text_size;
}
