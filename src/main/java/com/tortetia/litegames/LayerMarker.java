/*
 * Marker interface with no methods; implementing it adds only the type.
 */
package com.tortetia.litegames;

public interface LayerMarker {
}
