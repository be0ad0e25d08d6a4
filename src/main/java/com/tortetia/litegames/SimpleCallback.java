/*
 * Empty interface with no methods, constants or nested types.
 */
package com.tortetia.litegames;

public interface SimpleCallback {
}
