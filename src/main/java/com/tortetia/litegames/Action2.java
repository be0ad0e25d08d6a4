/*
 * Functional interface mapping three typed arguments to a fourth-type result.
 */
package com.tortetia.litegames;

@FunctionalInterface
public interface Action2<T, U, R, V> {

    V accept(T action, U version, R uuid);
}
