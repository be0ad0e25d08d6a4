/*
 * Holds one object of any type, set once at construction and returned by the getter.
 */
package com.tortetia.litegames;

/**
 * 对象持有者
 */

public class ObjectHolder {

	private final Object value;

	public ObjectHolder(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
