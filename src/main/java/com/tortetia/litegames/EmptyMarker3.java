/*
 * Declares an empty interface with no members.
 */
package com.tortetia.litegames;

public interface EmptyMarker3 {
}
