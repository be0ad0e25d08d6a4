/*
 * Shared single logger instance created with the "AppComment" tag; its constructor is private.
 */
package com.tortetia.litegames;

public class AppCommentType extends Logger {
    public static final AppCommentType INSTANCE = new AppCommentType();

    private AppCommentType() {
        super("AppComment", 1);
    }
}
