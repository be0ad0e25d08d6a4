package com.tortetia.litegames;

/**
 * Finds the first range of one kind of tag in a text.
 */
public abstract class SpanParser {

    /**
     * @param text the text to search
     * @return the first tagged range, or null when the text has none
     */
    public abstract SpanMatch parse(String text);
}
