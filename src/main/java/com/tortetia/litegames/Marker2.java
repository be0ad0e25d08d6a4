package com.tortetia.litegames;

/**
 * Declares no methods; implementing it adds no behaviour to a class.
 */
public interface Marker2 {
}
