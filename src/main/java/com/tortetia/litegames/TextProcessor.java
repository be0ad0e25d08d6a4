package com.tortetia.litegames;

/**
 * Processes a card's intro text before it is shown. The code gives no rule for the processing, so
 * the text is returned as it is.
 */
public final class TextProcessor {
    private TextProcessor() {
    }

    public static String process(String text) {
        return text;
    }
}
