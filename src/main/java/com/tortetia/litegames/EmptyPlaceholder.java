/*
 * Declares an empty public class with no fields or methods.
 */
package com.tortetia.litegames;

public class EmptyPlaceholder {
}
