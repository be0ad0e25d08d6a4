/*
 * TaskStreamSource pushes each event into this stream. emit hands it to a snapshot of the current
 * subscribers. finish records the first terminal event, delivers it, and empties the subscriber
 * list. A subscriber that arrives after the end is handed the stored terminal event right after
 * its onSubscribe call. When disposal leaves the list empty, the queued dispose actions run.
 */
package com.huawei.hmf.taskstream;

import android.util.Log;

import com.huawei.hmf.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A stream of values from a {@link TaskStreamSource}. Values go to the subscribers present when
 * they are emitted; the final failure or completion also reaches later subscribers. Without an
 * executor, events are delivered on the thread that emits them.
 *
 * @param <T> the value type
 */
public final class TaskStream<T> {
    private static final String TAG = "TaskStream";

    /**
     * Guards subscriptions, disposeActions and terminal; every delivery happens after the lock is
     * released, so observer code never runs while it is held.
     */
    private final Object lock = new Object();

    private final List<Subscription> subscriptions = new ArrayList<>();

    private final List<Action> disposeActions = new ArrayList<>();

    /**
     * Null until the first finish; once set it never changes.
     */
    private ExecuteResult terminal;

    TaskStream() {
    }

    public Disposable subscribe(Consumer<T> consumer) {
        return subscribe(TaskExecutors.immediate(), new ConsumerObserver<>(consumer));
    }

    public Disposable subscribe(Observer<T> observer) {
        return subscribe(TaskExecutors.immediate(), observer);
    }

    public Disposable subscribe(Executor executor, Observer<T> observer) {
        final Subscription subscription = new Subscription(executor, observer);
        ExecuteResult end;
        // Reading terminal and adding to the list in one locked step means a new subscriber gets
        // the terminal event exactly once: either finish copies it from the list, or it sees
        // terminal here.
        synchronized (lock) {
            end = terminal;
            if (end == null) {
                subscriptions.add(subscription);
            }
        }
        // onSubscribe is queued on the subscription's own executor before any stored terminal
        // event.
        subscription.deliver(new ExecuteResult() {
            @Override
            public void onComplete(Observer o) {
                o.onSubscribe(subscription);
            }
        });
        if (end != null) {
            subscription.deliver(end);
        }
        return subscription;
    }

    void emit(ExecuteResult event) {
        // Iterates a copy, so subscribe or dispose during delivery cannot disturb the loop;
        // earlier values are not replayed to later subscribers, and after finish the list is
        // empty, so values reach no one.
        for (Subscription s : snapshot()) {
            s.deliver(event);
        }
    }

    void finish(ExecuteResult event) {
        List<Subscription> current;
        synchronized (lock) {
            // A second finish is ignored, so whichever of onException or onComplete comes first
            // wins.
            if (terminal != null) {
                return;
            }
            terminal = event;
            current = new ArrayList<>(subscriptions);
            // Cleared because later subscribers are served from terminal instead.
            subscriptions.clear();
        }
        for (Subscription s : current) {
            s.deliver(event);
        }
    }

    void addDisposeAction(Action action) {
        synchronized (lock) {
            disposeActions.add(action);
        }
    }

    private List<Subscription> snapshot() {
        synchronized (lock) {
            return new ArrayList<>(subscriptions);
        }
    }

    private void onDisposed(Subscription subscription) {
        List<Action> actions;
        synchronized (lock) {
            subscriptions.remove(subscription);
            // The list is also empty after finish has cleared it, so any dispose from then on runs
            // the pending actions.
            if (!subscriptions.isEmpty() || disposeActions.isEmpty()) {
                return;
            }
            actions = new ArrayList<>(disposeActions);
            // Cleared so each action runs at most once; actions added later wait until the list
            // next empties.
            disposeActions.clear();
        }
        for (Action action : actions) {
            // A failing action is logged and the remaining actions still run.
            try {
                action.run();
            } catch (Exception e) {
                Log.w(TAG, "dispose action failed: " + e.getMessage());
            }
        }
    }

    private final class Subscription implements Disposable {
        private final Executor executor;

        private final Observer<T> observer;

        /**
         * Volatile because dispose and the delivery runnable may run on different threads.
         */
        private volatile boolean disposed;

        Subscription(Executor executor, Observer<T> observer) {
            this.executor = executor;
            this.observer = observer;
        }

        void deliver(final ExecuteResult event) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs, so events already queued on the executor are
                    // dropped once disposed.
                    if (!disposed) {
                        event.onComplete(observer);
                    }
                }
            });
        }

        @Override
        public void dispose() {
            // Repeat calls do nothing, so onDisposed is not re-run by the same thread.
            if (!disposed) {
                disposed = true;
                onDisposed(this);
            }
        }
    }

    /**
     * Hands each value to a consumer; a failure ends the stream for it without a call.
     */
    private static final class ConsumerObserver<T> implements Observer<T> {
        private final Consumer<T> consumer;

        ConsumerObserver(Consumer<T> consumer) {
            this.consumer = consumer;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onNext(T value) {
            try {
                // A throwing consumer is only logged; later values are still handed to it.
                consumer.accept(value);
            } catch (Exception e) {
                Log.w(TAG, "consumer failed: " + e.getMessage());
            }
        }

        @Override
        public void onFailure(Exception exception) {
            Log.w(TAG, "stream failed: " + exception.getMessage());
        }

        @Override
        public void onComplete() {
        }
    }
}
