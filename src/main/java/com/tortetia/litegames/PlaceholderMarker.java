package com.tortetia.litegames;

/**
 * Marker interface with no methods; implementing types declare only membership.
 */
public interface PlaceholderMarker {
}
