package com.tortetia.litegames;

/**
 * A script array: its elements by index, and its members through GridLookup.
 */
public interface ValueList extends GridLookup {
    Object get(int i);

    void set(int i, Object object);

    int size();

    ValueList slice(int from, int to);
}
