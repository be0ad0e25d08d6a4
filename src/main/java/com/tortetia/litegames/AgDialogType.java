/*
 * Provides one shared Logger instance, built with the tag "AGDialog" and the value 1.
 */
package com.tortetia.litegames;

/**
 * Dialog log
 */
public class AgDialogType extends Logger {
    public static final AgDialogType INSTANCE = new AgDialogType();

    private AgDialogType() {
        super("AGDialog", 1);
    }
}
