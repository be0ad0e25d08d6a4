/*
 * Declares a single method that exposes an object's name as a string.
 */
package com.tortetia.litegames;

public interface NamedItem {
    String getName();
}
