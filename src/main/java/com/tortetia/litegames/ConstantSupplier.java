/*
 * Holds one fixed value. get returns that value, and each subscriber receives it through a
 * ScalarDisposable: the observer gets onSubscribe first, then the disposable is run.
 */
package com.tortetia.litegames;

/**
 * Wraps a single {@code value}.
 *
 */
public final class ConstantSupplier<T> extends Observable2<T> implements ValueSupplier<T> {

    private final T value;

    public ConstantSupplier(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    protected void subscribeActual(Observer2<? super T> observer) {
        ObservableScalars.ScalarDisposable<T> sd = new ObservableScalars.ScalarDisposable<T>(observer, value);
        observer.onSubscribe(sd);
        sd.run();
    }
}
