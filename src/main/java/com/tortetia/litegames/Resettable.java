/*
 * Declares a single no-argument reset operation for implementers to supply.
 */
package com.tortetia.litegames;

public interface Resettable {
    void reset();
}
