/*
 * Exposes one shared logger tagged "DetailCard"; the private constructor leaves INSTANCE as the
 * only way to get it.
 */
package com.tortetia.litegames;

/**
 * {@link Logger}实现，标签为DetailCard.
 */
public class DetailCardType extends Logger {
    public static final DetailCardType INSTANCE = new DetailCardType();
    private DetailCardType(){
        super("DetailCard", 1);
    }
}
