/*
 * Read-only view of a string-keyed map: lookup, key test, emptiness, key listing and size.
 */
package com.huawei.flexiblelayout.parser.expr.model;

public interface MapModel {
    Object get(String key);

    boolean has(String key);

    boolean isEmpty();

    String[] keys();

    int size();
}
