/*
 * Singleton subclass of Logger, built with the tag "CardFrame" and the value 1.
 */
package com.tortetia.litegames;

public class CardFrameType extends Logger {
    public static final CardFrameType INSTANCE = new CardFrameType();

    private CardFrameType() {
        super("CardFrame", 1);
    }
}
