/*
 * Declares an empty marker interface with no methods.
 */
package com.tortetia.litegames;

public interface Marker3 {

}
