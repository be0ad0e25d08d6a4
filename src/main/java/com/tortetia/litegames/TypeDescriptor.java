/*
 * Marker interface that extends ValueType and adds no members.
 */
package com.tortetia.litegames;

public interface TypeDescriptor extends ValueType {}
