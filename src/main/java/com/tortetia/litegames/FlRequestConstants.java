package com.tortetia.litegames;

/**
 * flrequest constants
 *
 */

public final class FlRequestConstants {

    /**
     * flrequest name.
     */
    public static final String REQUEST_TAG = "flrequest";
}
