package com.tortetia.litegames;

/**
 * Horizontal Card Tag定义
 */
public class HorizontalCardType extends Logger {
    /**
     * Shared log tag for horizontal cards; the private constructor keeps one instance.
     */
    public final static HorizontalCardType INSTANCE = new HorizontalCardType();

    private HorizontalCardType() {
        super("HorizontalCard", 1);
    }
}
