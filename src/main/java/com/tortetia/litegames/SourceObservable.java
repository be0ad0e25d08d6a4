/*
 * Observable2 whose subscribeActual hands each observer straight to the wrapped Emitter's
 * subscribe, adding nothing of its own.
 */
package com.tortetia.litegames;

public final class SourceObservable<T> extends Observable2<T> {

    final Emitter<T> source;

    public SourceObservable(Emitter<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(observer);
    }
}
