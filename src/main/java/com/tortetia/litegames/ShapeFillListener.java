/*
 * Marker type for shape fill listeners; it declares nothing of its own.
 */
package com.tortetia.litegames;

public interface ShapeFillListener extends MarkerInterface3 {
}
