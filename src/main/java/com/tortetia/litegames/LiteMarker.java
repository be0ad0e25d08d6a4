/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package com.tortetia.litegames;

public interface LiteMarker {

}
