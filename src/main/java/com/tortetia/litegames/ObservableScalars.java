/*
 * Flat-mapping shortcuts for a value known at subscribe time: the mapper is applied directly to
 * that value. When the mapped source is itself a ThrowingSupplier, its single value is read
 * synchronously and emitted through a ScalarDisposable instead of subscribing to the source.
 * scalarFlatMap wraps this in a deferred observable for a fixed value, and tryScalarSubscribe lets
 * a caller skip its normal path when its own source is a ThrowingSupplier. In every branch, a
 * thrown error goes to EmptyDisposable.error, and a null supplier value completes the observer
 * with no items.
 */
package com.tortetia.litegames;

import io.reactivex.rxjava3.annotations.Nullable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class ObservableScalars {

    /**
     * Delays the mapper call until subscription, so each subscriber triggers its own mapper call
     * on the same stored value.
     */
    static final class ScalarDeferredObservable<T, R> extends BaseObservable<R> {
        final ThrowingFunction<? super T, ? extends Emitter<? extends R>> mapper;

        final T source;

        ScalarDeferredObservable(T value, ThrowingFunction<? super T, ? extends Emitter<? extends R>> mapper) {
            this.source = value;
            this.mapper = mapper;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void subscribeActual(Observer2<? super R> s) {
            Emitter<? extends R> other;

            try {
                // A null mapper result becomes a NullPointerException here, so the catch below
                // reports it to the observer as an error.
                other = Objects.requireNonNull(mapper.apply(source), "The mapper returned a null ObservableSource");
            } catch (Throwable ex) {
                io.reactivex.rxjava3.exceptions.a_2.b(ex);
                EmptyDisposable.error(ex, s);
                return;
            }

            if (other instanceof ThrowingSupplier) {
                R v;

                try {
                    v = ((ThrowingSupplier<R>)other).get();
                } catch (Throwable ex) {
                    io.reactivex.rxjava3.exceptions.a_2.b(ex);
                    EmptyDisposable.error(ex, s);
                    return;
                }

                // A null supplier value means no item: the observer gets only the empty
                // subscription and onComplete.
                if (v == null) {
                    EmptyDisposable.complete(s);
                    return;
                }
                ObservableScalars.ScalarDisposable<R> sd = new ObservableScalars.ScalarDisposable<R>(s, v);
                // onSubscribe comes before run so the observer can request fusion or dispose
                // first; run then emits only while the state is still 0.
                s.onSubscribe(sd);
                sd.run();
            } else {
                // A source that is not a supplier is subscribed directly, and the observer
                // receives its items with no wrapper from this class.
                other.subscribe(s);
            }
        }
    }

    // State: 0 = initial, 1 = fused and pending, 2 = emitting, 3 = done.
    public static final class ScalarDisposable<T>
            extends AtomicInteger
            implements FuseableObserver<T>, Runnable {

        private static final long serialVersionUID = 3880992722410194083L;

        final Observer2<? super T> downstream;

        /**
         * The single item handed out either by run or by one successful poll.
         */
        final T value;

        public ScalarDisposable(Observer2<? super T> downstream, T value) {
            this.downstream = downstream;
            this.value = value;
        }

        @Override
        public int requestFusion(int requestedMode) {
            // Only a request with bit 1 set is granted. State 1 lets poll hand out the value once,
            // and run then does nothing because the state is no longer 0. Any other request gets 0
            // and leaves delivery to run.
            if ((requestedMode & 1) != 0) {
                lazySet(1);
                return 1;
            }
            return 0;
        }

        @Override
        public void clear() {
            // clear and dispose both end in state 3, after which poll returns null and run emits
            // nothing; dispose uses set while clear uses lazySet.
            lazySet(3);
        }

        @Override
        public void dispose() {
            set(3);
        }

        @Override
        public boolean isEmpty() {
            // Reports a value as present only in state 1, that is after fusion was granted and
            // before the value was polled.
            return get() != 1;
        }

        @Override
        public boolean offer(T value) {
            // This object holds one fixed value and never accepts items from outside.
            throw new UnsupportedOperationException("Should not be called!");
        }

        @Nullable
        @Override
        public T poll() {
            // For example, after requestFusion(1) the first poll returns the value and sets state
            // 3, and a second poll returns null.
            if (get() == 1) {
                lazySet(3);
                return value;
            }
            return null;
        }

        @Override
        public void run() {
            // The compareAndSet from 0 to 2 lets only one caller emit. The check for 2 after
            // onNext skips onComplete if dispose moved the state to 3 during onNext.
            if (get() == 0 && compareAndSet(0, 2)) {
                downstream.onNext(value);
                if (get() == 2) {
                    lazySet(3);
                    downstream.onComplete();
                }
            }
        }
    }

    /**
     * Maps a scalar value into an ObservableSource and emits its items.
     *
     * @param <T> the original scalar type
     * @param <U> the mapped output type
     */
    public static <T, U> BaseObservable<U> scalarFlatMap(final T value,
                                              final ThrowingFunction<? super T, ? extends Emitter<? extends U>> mapper) {
        // The result passes through RxPlugins.onAssembly, so an assembly hook registered there can
        // wrap or replace it.
        return RxPlugins.onAssembly(new ObservableScalars.ScalarDeferredObservable<T, U>(value, mapper));
    }

    /**
     * Maps a scalar value into an {@link Emitter} and subscribes
     * the downstream to the mapped source if the mapped source is not a scalar callable.
     *
     * @param <T>
     *            the scalar type
     * @param <R>
     *            the mapped output type
     * @param source
     *            the source instance to check
     * @param subscriber
     *            the normal Observer2
     * @param mapper
     *            the function that gives a source for a scalar value
     * @return true if the source was a scalar source and has been handled
     */
    @SuppressWarnings("unchecked")
    public static <T, R> boolean tryScalarSubscribe(Emitter<T> source, Observer2<? super R> subscriber,
                                                    ThrowingFunction<? super T, ? extends Emitter<? extends R>> mapper) {
        // Any source that is not a ThrowingSupplier gives false with no side effect, and the
        // caller then subscribes the normal way.
        if (source instanceof ThrowingSupplier) {
            T t;

            try {
                t = ((ThrowingSupplier<T>)source).get();
            } catch (Throwable ex) {
                io.reactivex.rxjava3.exceptions.a_2.b(ex);
                EmptyDisposable.error(ex, subscriber);
                // Returns true even after an error, because the subscriber has already been
                // terminated and must not be subscribed again.
                return true;
            }
            if (t == null) {
                EmptyDisposable.complete(subscriber);
                return true;
            }

            Emitter<? extends R> r;

            try {
                r = Objects.requireNonNull(mapper.apply(t), "The mapper returned a null ObservableSource");
            } catch (Throwable ex) {
                io.reactivex.rxjava3.exceptions.a_2.b(ex);
                EmptyDisposable.error(ex, subscriber);
                return true;
            }

            // Same fast path as ScalarDeferredObservable: a supplier result is read once and
            // emitted through a ScalarDisposable.
            if (r instanceof ThrowingSupplier) {
                R u;

                try {
                    u = ((ThrowingSupplier<R>)r).get();
                } catch (Throwable ex) {
                    io.reactivex.rxjava3.exceptions.a_2.b(ex);
                    EmptyDisposable.error(ex, subscriber);
                    return true;
                }

                if (u == null) {
                    EmptyDisposable.complete(subscriber);
                    return true;
                }
                ScalarDisposable<R> scalarDisposable = new ScalarDisposable<R>(subscriber, u);
                subscriber.onSubscribe(scalarDisposable);
                scalarDisposable.run();
            } else {
                r.subscribe(subscriber);
            }
            return true;
        }
        return false;
    }
}
