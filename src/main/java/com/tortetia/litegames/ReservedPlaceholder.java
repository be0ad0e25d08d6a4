/*
 * Empty class with no members or behaviour.
 */
package com.tortetia.litegames;

public class ReservedPlaceholder {
}
