/*
 * Empty abstract base type; it declares no fields or methods.
 */
package com.tortetia.litegames;

public abstract class BaseComponent {
}
