/*
 * Generic callback taking any number of arguments and returning an object.
 */
package com.tortetia.litegames;

public interface VarargsInvoker<T> {
    public Object invoke(Object... objArr);
}
