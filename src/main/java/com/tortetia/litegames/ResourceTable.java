/*
 * Contract for a table of resource entries keyed by string, which can be looked up by key or
 * index, extended with one value or with another table, and read by id and density.
 */
package com.tortetia.litegames;

public interface ResourceTable {
    ResourceEntry find(String key);

    int indexOf(String key);

    String[] keys();

    int add(String key, ValueType value);

    void addAll(ResourceTable other);

    TypedItem get(int id, int density);

    int size();
}
