/*
 * Empty interface that only inherits Marker2 and adds no methods.
 */
package com.tortetia.litegames;

public interface ServiceCallback extends Marker2 {
}
