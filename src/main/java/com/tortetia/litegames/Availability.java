/*
 * Declares a single check for whether something is currently available.
 */
package com.tortetia.litegames;

public interface Availability {
    boolean isAvailable();
}
