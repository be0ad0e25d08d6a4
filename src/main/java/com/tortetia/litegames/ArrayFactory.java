/*
 * Describes how to create arrays of type T and read their length, element size and tag.
 */
package com.tortetia.litegames;

interface ArrayFactory<T> {
    int getElementSize();

    int getLength(T array);

    T newArray(int length);

    String getTag();
}
