package com.tortetia.litegames;

/**
 * Marker interface.
 */
public interface MarkerInterface2 {
}
