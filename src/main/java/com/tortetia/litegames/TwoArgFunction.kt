package com.tortetia.litegames

/**
 * Represents a function with two arguments, p1:P1, p2:P2
 */
public interface TwoArgFunction<P1, P2, R : Any> : Function<R> {
    /**
     * Lets instances be called as f(p1, p2); R is never null.
     */
    public operator fun invoke(p1: P1, p2: P2): R
}
