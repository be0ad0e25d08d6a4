/*
 * Deprecated abstract class with no members, so subclasses gain only the type.
 */
package com.tortetia.litegames;

@Deprecated
public abstract class LegacyBase {
}
