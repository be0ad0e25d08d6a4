/*
 * Implemented by views that can be scrolled back to their top.
 */
package com.tortetia.litegames;

public interface Scrollable {
    void scrollToTop();
}
