/*
 * Creates arrays of type T and reports their length, element size and tag.
 */
package com.tortetia.litegames;

interface TypedArrayAdapter<T> {
    T newArray(int length);

    int getSize(T instance);

    int getElementSize();

    String getTag();
}
