package com.tortetia.litegames;

/**
 * Contract for objects that report a computed visibility as an int.
 */
public interface VisibilityProvider {
    /**
     * compute visible of current view
     * @return visible value
     */
    int getComputedVisible();
}
