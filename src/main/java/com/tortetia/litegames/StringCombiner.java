/*
 * Single-method interface that merges two strings into one result, so a lambda can implement it.
 */
package com.tortetia.litegames;

public interface StringCombiner {
    String combine(String first, String second);
}
