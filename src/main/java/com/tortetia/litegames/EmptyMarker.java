package com.tortetia.litegames;

/**
 * Marker interface without members.
 */
public interface EmptyMarker
{
}
