/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.tortetia.litegames;

public interface MarkerInterface {
}
