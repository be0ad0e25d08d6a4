package com.tortetia.litegames;

/**
 * Logs the urls that the search service opens, under the "Search" domain.
 */
public class OpenUrlLogger extends Logger {
    private static final OpenUrlLogger INSTANCE = new OpenUrlLogger();

    private OpenUrlLogger() {
        super("Search", 1);
    }

    public static OpenUrlLogger getInstance() {
        return INSTANCE;
    }

    public void log(String url) {
        i("OpenUrlLogger", "open url: " + url);
    }
}
