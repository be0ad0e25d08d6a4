/*
 * Moves the subscription to the upstream source onto Scheduler2: the downstream observer gets a
 * wrapping SubscribeOnObserver at once, and a scheduled SubscribeTask later subscribes that
 * wrapper to the source. The wrapper forwards every signal unchanged and keeps two disposables,
 * the scheduled task in itself and the upstream one in upstreamDisposable; dispose releases both.
 */
package com.tortetia.litegames;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 在调度器上执行对上游的订阅。
 */
public final class SubscribeOnObservable<T> extends DelegatingSource<T, T> {
    final Scheduler2 scheduler;

    public SubscribeOnObservable(Emitter<T> source, Scheduler2 scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer2<? super T> source) {
      // Here the parameter named source is the downstream observer; the upstream source is the
      // inherited field that SubscribeTask reads.
      SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(source);
        // onSubscribe is called before scheduling, so downstream holds its disposable before any
        // upstream signal can arrive.
        source.onSubscribe(parent);
        parent.setDisposable(scheduler.scheduleDirect(new SubscribeTask(parent)));
    }

    final class SubscribeTask implements Runnable {
        private final SubscribeOnObserver<T> parent;

        SubscribeTask(SubscribeOnObserver<T> parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            source.subscribe(parent);
        }
    }

    static final class SubscribeOnObserver<T> extends AtomicReference<Disposable2> implements Observer2<T>, Disposable2 {

        private static final long serialVersionUID = 8094547886072529208L;

        final Observer2<? super T> downstream;

        final AtomicReference<Disposable2> upstreamDisposable;

        SubscribeOnObserver(Observer2<? super T> downstream) {
            this.downstream = downstream;
            this.upstreamDisposable = new AtomicReference<>();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            DisposableHelper.setOnce(this.upstreamDisposable, d);
        }

        void setDisposable(Disposable2 d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void dispose() {
            // Upstream is released first, then the scheduled task held in this reference.
            DisposableHelper.dispose(upstreamDisposable);
            DisposableHelper.dispose(this);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }
    }
}
