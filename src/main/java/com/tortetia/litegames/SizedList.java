/*
 * Minimal indexed collection: element by position, element count and an emptiness check.
 */
package com.tortetia.litegames;

public interface SizedList {
    Object get(int index);

    int size();

    boolean isEmpty();
}
