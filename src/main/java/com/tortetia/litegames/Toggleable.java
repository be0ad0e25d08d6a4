/*
 * Contract for anything that can report whether it is currently enabled.
 */
package com.tortetia.litegames;

public interface Toggleable {
    /**
     * 是否启用。
     */
    boolean isEnabled ();
}
