/*
 * Logger singleton with the name "RealName".
 */
package com.tortetia.litegames;

public class RealNameType extends Logger {
    /**
     * The constructor is private, so this instance is the only one.
     */
    public static final RealNameType INSTANCE = new RealNameType();

    private RealNameType() {
        super("RealName", 1);
    }
}
