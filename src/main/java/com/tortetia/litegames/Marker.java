/*
 * Interface with no methods; implementing it adds a type but no behaviour.
 */
package com.tortetia.litegames;

public interface Marker {}
