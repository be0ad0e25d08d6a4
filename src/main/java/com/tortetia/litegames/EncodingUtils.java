package com.tortetia.litegames;

import java.io.UnsupportedEncodingException;

/**
 * Tells whether text read from a file came through its UTF-8 decoding whole.
 */
public final class EncodingUtils {
    private EncodingUtils() {
    }

    /**
     * True when the line holds no replacement character and survives a UTF-8 round trip unchanged,
     * that is, no byte of it was lost or garbled; false for null.
     */
    public static boolean isEncodingValid(String line) throws UnsupportedEncodingException {
        if (line == null) {
            return false;
        }
        if (line.indexOf('\uFFFD') >= 0) {
            return false;
        }
        return line.equals(new String(line.getBytes("UTF-8"), "UTF-8"));
    }
}
