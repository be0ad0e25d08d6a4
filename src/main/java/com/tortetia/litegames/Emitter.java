/*
 * Functional interface: a source to which an Observer2 of T, or of a supertype, subscribes.
 */
package com.tortetia.litegames;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface Emitter<T>
{
    void subscribe(@NonNull Observer2<? super T> observer);
}
