/*
 * Abstract named accessor that gets and sets a float property on objects of type T.
 */
package com.tortetia.litegames;

public abstract class FloatAccessor<T> {
    final String name;

    public FloatAccessor(String name) {
        this.name = name;
    }

    public abstract float getValue(T t);

    public abstract void setValue(T t, float value);
}
