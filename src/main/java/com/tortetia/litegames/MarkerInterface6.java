/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package com.tortetia.litegames;

public interface MarkerInterface6 {
}
