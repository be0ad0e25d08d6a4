package com.tortetia.litegames;

/**
 * Declares no methods; only the type itself is meaningful.
 */
public interface EmptyMarker4 {
}
