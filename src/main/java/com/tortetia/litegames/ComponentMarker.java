/*
 * Empty marker interface that declares no methods of its own.
 */
package com.tortetia.litegames;

public interface ComponentMarker {
}
