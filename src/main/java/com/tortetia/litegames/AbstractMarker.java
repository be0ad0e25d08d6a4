/*
 * Empty abstract base class with no fields or methods of its own.
 */
package com.tortetia.litegames;

public abstract class AbstractMarker {

}
