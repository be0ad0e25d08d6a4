/*
 * Abstract type with no members, so every instance comes from a subclass.
 */
package com.tortetia.litegames;

public abstract class Curve
{
}
