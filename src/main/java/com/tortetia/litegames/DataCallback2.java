package com.tortetia.litegames;

/**
 * Told by ViewBinder4.bindData whether the menu data could be bound. Both methods do nothing by
 * default, so a caller overrides only what it needs, or nothing.
 */
public interface DataCallback2 {
    /**
     * The data was bound and the view can be attached.
     */
    default void onBound() {
    }

    /**
     * The data could not be parsed or bound; the view stays empty.
     */
    default void onBindFailed() {
    }
}
