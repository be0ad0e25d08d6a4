/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.tortetia.litegames;

public interface Task3 {
    void run();
}
