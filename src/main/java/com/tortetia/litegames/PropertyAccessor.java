package com.tortetia.litegames;

/**
 * A PropertyBag that also takes values.
 */
public interface PropertyAccessor extends PropertyBag {
    void set(String name, Object value);
}
