/*
 * Marker interface that takes a type parameter but declares no methods.
 */
package com.tortetia.litegames;

public interface TypedCallback<T> {

}
