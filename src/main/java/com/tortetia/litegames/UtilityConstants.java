/*
 * Holds no members; the private constructor prevents instantiation.
 */
package com.tortetia.litegames;

public final class UtilityConstants {
    private UtilityConstants() {
    }
}
