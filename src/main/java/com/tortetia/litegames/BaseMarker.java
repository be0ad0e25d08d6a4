/*
 * Declares an empty abstract base type with no members.
 */
package com.tortetia.litegames;

public abstract class BaseMarker {
}
