/*
 * Implements switchMap for the Observer2/Emitter types: each upstream item is mapped to an inner
 * source, the previous inner is cancelled, and only the newest inner's items reach downstream.
 * SwitchMapMainObserver keeps the current inner in active and a generation counter in index. Each
 * SwitchMapInner carries the index it was created with and ignores its own signals once a newer
 * one exists. All emission happens in drain, serialized by the observer's own AtomicInteger used
 * as a work counter. Errors gather in errors; with delayErrors they surface only after upstream
 * and the last inner finish, otherwise the first error ends the stream.
 */
package com.tortetia.litegames;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.util.AtomicThrowable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableSwitchMap<T, R> extends DelegatingSource<T, R> {

    final ThrowingFunction<? super T, ? extends Emitter<? extends R>> mapper;

    final int prefetch;

    final boolean delayErrors;

    public ObservableSwitchMap(Emitter<T> source,
                               ThrowingFunction<? super T, ? extends Emitter<? extends R>> mapper, int prefetch, boolean delayErrors) {
        super(source);
        this.mapper = mapper;
        this.prefetch = prefetch;
        this.delayErrors = delayErrors;
    }

    @Override
    public void subscribeActual(Observer2<? super R> s) {
        // When tryScalarSubscribe reports that it handled the subscription, no main observer is
        // created.
        if (ObservableScalars.tryScalarSubscribe(source, s, mapper)) {
            return;
        }

        source.subscribe(new SwitchMapMainObserver<>(s, mapper, prefetch, delayErrors));
    }

    static final class SwitchMapMainObserver<T, R> extends AtomicInteger implements Observer2<T>, Disposable2 {

        /**
         * Sentinel placed in active after disposal or a non-delayed error. The swap loop in onNext
         * stops on it, so no further inner is subscribed.
         */
        static final SwitchMapInner<Object, Object> INNER_CANCELLED;

        static {
            // A null parent and index -1 never match a real generation, which starts at 1, and
            // cancelling the sentinel up front leaves it already disposed.
            INNER_CANCELLED = new SwitchMapInner<>(null, -1L, 1);
            INNER_CANCELLED.cancel();
        }

        private static final long serialVersionUID = -3491074160481096299L;
        final Observer2<? super R> downstream;
        final ThrowingFunction<? super T, ? extends Emitter<? extends R>> mapper;
        final int prefetch;
        final boolean delayErrors;
        final AtomicThrowable errors;
        final AtomicReference<SwitchMapInner<T, R>> active;

        volatile long index;
        Disposable2 upstream;
        volatile boolean done;
        volatile boolean cancelled;

        SwitchMapMainObserver(Observer2<? super R> actual,
                              ThrowingFunction<? super T, ? extends Emitter<? extends R>> mapper, int prefetch, boolean delayErrors) {
            this.downstream = actual;
            this.mapper = mapper;
            this.prefetch = prefetch;
            this.delayErrors = delayErrors;
            this.errors = new AtomicThrowable();
            this.active = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Bumping index first makes the old inner fail its index check even before its cancel
            // takes effect. For example, after items 1 and 2 the active inner has index 2, and
            // late signals from inner 1 are dropped.
            long c = index + 1;
            index = c;

            SwitchMapInner<T, R> inner = active.get();
            if (inner != null) {
                inner.cancel();
            }

            Emitter<? extends R> p;

            try {
                Object v = mapper.apply(t);
                Objects.requireNonNull(v, "The ObservableSource returned is null");
                p = (Emitter<? extends R>) v;
            } catch (Throwable e) {
                Exceptions.b(e);
                // A mapper failure or null result disposes upstream and goes through onError, so
                // it follows the delayErrors setting.
                upstream.dispose();
                onError(e);
                return;
            }

            SwitchMapInner<T, R> nextInner = new SwitchMapInner<>(this, c, prefetch);

            // Compare-and-set loop: it retries when active changed in the meantime, and it gives
            // up without subscribing p once the cancelled sentinel is in place.
            for (; ; ) {
                inner = active.get();
                if (inner == INNER_CANCELLED) {
                    break;
                }
                if (active.compareAndSet(inner, nextInner)) {
                    p.subscribe(nextInner);
                    break;
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // A second terminal error, or one that errors.l(t) rejects, goes to RxPlugins.onError
            // instead of downstream.
            if (done || !errors.l(t)) {
                RxPlugins.onError(t);
                return;
            }

            // Without delayErrors the active inner is cancelled at once and replaced by the
            // sentinel, so drain can end the stream right away.
            if (!delayErrors) {
                disposeInner();
            }
            done = true;
            drain();
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                drain();
            }
        }

        @Override
        public void dispose() {
            if (!cancelled) {
                cancelled = true;
                upstream.dispose();
                disposeInner();

                errors.p();
            }
        }

        @SuppressWarnings("unchecked")
        void disposeInner() {
            SwitchMapInner<T, R> a = active.getAndSet((SwitchMapInner) INNER_CANCELLED);
            if (a != null) {
                a.cancel();
            }
        }

        void drain() {
            // Only the caller that raises the counter from 0 runs the loop. Other callers just
            // increment it, and the running loop repeats for them through missed.
            if (getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            Observer2<? super R> a = downstream;
            AtomicReference<SwitchMapInner<T, R>> active = this.active;
            boolean delayErrors = this.delayErrors;

            for (; ; ) {
                if (cancelled) {
                    return;
                }

                // With delayErrors, the loop waits until no inner is active, then emits the
                // gathered error or completes. Without it, any recorded error ends the stream at
                // once, and completion waits until the active inner is cleared.
                if (done) {
                    boolean empty = active.get() == null;
                    if (delayErrors) {
                        if (empty) {
                            Throwable ex = errors.get();
                            if (ex != null) {
                                a.onError(ex);
                            } else {
                                a.onComplete();
                            }
                            return;
                        }
                    } else {
                        Throwable ex = errors.get();
                        if (ex != null) {
                            errors.q(a);
                            return;
                        }
                        if (empty) {
                            a.onComplete();
                            return;
                        }
                    }
                }

                SwitchMapInner<T, R> inner = active.get();
                if (inner != null) {
                    // queue stays null until the inner's onSubscribe runs, as it does for the
                    // sentinel, so such an inner yields nothing on this pass.
                    FuseableBase<R> q = inner.queue;
                    if (q != null) {
                        boolean retry = false;

                        for (; ; ) {
                            if (cancelled) {
                                return;
                            }

                            // the inner source was replaced, start over with the new one
                            if (inner != active.get()) {
                                retry = true;
                                break;
                            }

                            if (!delayErrors && errors.get() != null) {
                                errors.q(a);
                                return;
                            }

                            // done is read before polling, so an item offered just before
                            // completion is still delivered. The inner counts as finished only
                            // when it was already done and the poll then came back empty.
                            boolean d = inner.done;
                            Object v;

                            try {
                                v = q.poll();
                            } catch (Throwable ex) {
                                Exceptions.b(ex);
                                // A poll failure is recorded and the inner is removed from active.
                                // Then either the whole stream shuts down, or with delayErrors
                                // only this inner is cancelled; retry restarts the outer loop so
                                // it can act on the change.
                                errors.m(ex);
                                active.compareAndSet(inner, null);
                                if (!delayErrors) {
                                    disposeInner();
                                    upstream.dispose();
                                    done = true;
                                } else {
                                    inner.cancel();
                                }
                                v = null;
                                retry = true;
                            }

                            boolean empty = v == null;

                            if (d && empty) {
                                // Compare-and-set clears only this inner, so a newer inner
                                // installed in the meantime stays; the outer loop then checks
                                // termination again.
                                active.compareAndSet(inner, null);
                                retry = true;
                                break;
                            }

                            if (empty) {
                                break;
                            }

                            a.onNext((R) v);
                        }

                        if (retry) {
                            continue;
                        }
                    }
                }

                // Subtracts the work already handled; a nonzero result means signals arrived
                // during the pass, so the loop runs again.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        void innerError(SwitchMapInner<T, R> inner, Throwable e) {
            // Errors from a superseded inner, or ones errors.l rejects, go to RxPlugins.onError.
            // An error from the current inner marks it done and, without delayErrors, also
            // disposes upstream and ends the stream.
            if (inner.index == index && errors.l(e)) {
                if (!delayErrors) {
                    upstream.dispose();
                    done = true;
                }
                inner.done = true;
                drain();
            } else {
                RxPlugins.onError(e);
            }
        }
    }

    /**
     * Inner observer. Its AtomicReference value is its own subscription, set once in onSubscribe
     * and disposed by cancel.
     */
    static final class SwitchMapInner<T, R> extends AtomicReference<Disposable2> implements Observer2<R> {

        private static final long serialVersionUID = 3837284832786408377L;

        final SwitchMapMainObserver<T, R> parent;
        final long index;
        final int prefetch;

        /**
         * Set in onSubscribe, either to the fused source or to a LinkedArrayQueue created with
         * prefetch; drain skips this inner while it is null.
         */
        volatile FuseableBase<R> queue;
        volatile boolean done;

        SwitchMapInner(SwitchMapMainObserver<T, R> parent, long index, int prefetch) {
            this.parent = parent;
            this.index = index;
            this.prefetch = prefetch;
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            if (DisposableHelper.setOnce(this, d)) {
                if (d instanceof FuseableObserver) {
                    FusionQueue qf = (FuseableObserver) d;

                    // 7 requests any fusion mode across a boundary; 1 is sync, 2 is async
                    int m = qf.requestFusion(7);

                    // In sync mode, items are pulled only by polling and a null poll means the
                    // end, so the inner is marked done at once and drain pulls everything.
                    if (m == 1) {
                        queue = qf;
                        done = true;
                        parent.drain();
                        return;
                    }

                    // In async mode, the source's onNext calls signal that data is ready, and
                    // drain polls the fused queue.
                    if (m == 2) {
                        queue = qf;
                        return;
                    }
                }

                // Without fusion, items arrive through onNext and are buffered here.
                queue = new LinkedArrayQueue<>(prefetch);
            }
        }

        @Override
        public void onNext(R t) {
            // Signals from an inner older than the current generation are ignored.
            if (index == parent.index) {
                // In async fusion, onNext may carry null only as a wake-up signal, so only real
                // items are offered.
                if (t != null) {
                    queue.offer(t);
                }
                parent.drain();
            }
        }

        @Override
        public void onError(Throwable t) {
            parent.innerError(this, t);
        }

        @Override
        public void onComplete() {
            if (index == parent.index) {
                done = true;
                parent.drain();
            }
        }

        public void cancel() {
            DisposableHelper.dispose(this);
        }
    }
}
