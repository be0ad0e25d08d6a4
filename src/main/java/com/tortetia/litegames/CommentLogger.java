/*
 * Single shared Logger instance, built with "AppComment" and 1.
 */
package com.tortetia.litegames;

public class CommentLogger extends Logger {
    public static final CommentLogger instance = new CommentLogger();

    private CommentLogger() {
        super("AppComment", 1);
    }
}
