/*
 * Holds two fixed int constants; the class is final and has no methods.
 */
package com.tortetia.litegames;

public final class NotificationStyleIds {
    public static final int firstStyleId = 2132017889;
    public static final int secondStyleId = 2132018210;

}
