package com.tortetia.litegames;

/**
 * Line breaks used when results are written out as text.
 */
public final class LineSeparators {
    /**
     * The platform's line separator ("\n" on Android).
     */
    public static final String LINE_BREAK = System.lineSeparator();

    private LineSeparators() {
    }
}
