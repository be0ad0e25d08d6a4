package com.tortetia.litegames;

/**
 * A scrolling page that can tell whether its content is scrolled to the top.
 */
public interface ScrollTopCheckable {
    /**
     * True when the content cannot scroll further up.
     */
    boolean isAtTop();
}
