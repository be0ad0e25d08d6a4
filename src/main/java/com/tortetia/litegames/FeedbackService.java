/*
 * Singleton logger tagged "FeedbackService", built with 1 as the Logger's second argument.
 */
package com.tortetia.litegames;

public class FeedbackService extends Logger {
    public static final FeedbackService INSTANCE = new FeedbackService();

    private FeedbackService() {
        super("FeedbackService", 1);
    }
}
