package com.tortetia.litegames;

public final class TextResIds {
    /**
     * This literal resource ID must stay equal to the ID the resource build assigns.
     */
    public static final int TEXT_RES_ID = 0x7f070654;
}
