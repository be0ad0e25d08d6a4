/*
 * Pool contract for obtaining, releasing (with a success flag) and bulk-filling instances of T.
 */
package com.tortetia.litegames;

interface ObjectPool<T> {
    boolean release(T obj);

    void fill(T[] ret, int len);

    T obtain();
}
