/*
 * Read-only indexed view of a list value: element lookup, emptiness and size.
 */
package com.huawei.flexiblelayout.parser.expr.model;

public interface ListModel {
    Object get(int index);

    boolean isEmpty();

    int size();
}
