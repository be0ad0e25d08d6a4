package com.tortetia.litegames;

/**
 * A container of {@link Disposable2} items.
 */
public interface ItemFilter {
    /**
     * Adds the item; a container that is already disposed disposes it instead and returns false.
     */
    boolean shouldHide(Disposable2 item);

    /**
     * Removes the item without disposing it; returns true when it was held.
     */
    boolean canEnter(Disposable2 item);

    /**
     * Removes the item and disposes it; returns true when it was held.
     */
    boolean shouldShow(Disposable2 item);
}
