/*
 * Implements a Lifecycle that is driven by a message queue instead of by a host directly. The
 * first addObserver subscribes to the "PageLifecycle" topic for the owner's view, and
 * SourceEventCallback hands each lifecycle event payload to handleEvent. handleEvent records the
 * host owner carried by the event, which getCurrentState reads. It then passes the event to each
 * observer, through onStateChanged or by reflectively calling methods annotated with
 * OnLifecycleEvent. The subscription ends on ON_DESTROY, or when removeObserver leaves no
 * observers, and a later addObserver subscribes again.
 */
package com.huawei.xcardsupport.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.sources.LifecycleSource;
import com.tortetia.litegames.EventBus;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.Subscriber;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * @program: XCardSupport
 * @description: The generic view lifecycle adapter based on message queue.
 **/
class MessageLifecycleAdapter extends Lifecycle {
    /**
     * Bridges the queue to the adapter: call ignores null messages and any payload that is not a
     * LifecycleSource.LifecycleEvent, and passes the rest to handleEvent.
     */
    private static class SourceEventCallback implements Subscriber {
        private final MessageLifecycleAdapter adapter;

        public SourceEventCallback(@NonNull MessageLifecycleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void call(Message msgEvent) {
            if (msgEvent != null && msgEvent.payload instanceof LifecycleSource.LifecycleEvent) {
                adapter.handleEvent((LifecycleSource.LifecycleEvent) msgEvent.payload);
            }
        }
    }

    private final ViewLifecycleOwner viewLifecycleOwner;
    private final ArrayList<LifecycleObserver> observers = new ArrayList<>();
    private final EventBus messageQueue;
    /**
     * Host owner taken from the latest event; it is null until the first event arrives, so
     * getCurrentState reports INITIALIZED until then.
     */
    private LifecycleOwner lifecycleOwner;
    /**
     * Counts live observers only; removeObserver decrements it but leaves a null slot in the list,
     * so it can be below observers.size().
     */
    private int observerCount = 0;
    private int subscriptionId = 0;

    public MessageLifecycleAdapter(ViewLifecycleOwner viewLifecycleOwner) {
        this.viewLifecycleOwner = viewLifecycleOwner;
        this.messageQueue = ComponentRepository.getRepository().lookup("jmessage").create(EventBus.class, "mq");
    }

    /**
     * If the observer's class refers to a type that is missing at runtime, this yields an empty
     * array. That observer then gets no reflective calls, and dispatch goes on with the next one.
     */
    private Method[] getDeclaredMethodsSafely(Class<?> cls) {
        try {
            return cls.getDeclaredMethods();
        } catch (NoClassDefFoundError error) {
            Logger4.error("LifecycleAdapter", "notifyEvent getDeclaredMethods: " + error.getMessage());
            return new Method[0];
        }
    }

    /**
     * Used for observers that rely on OnLifecycleEvent annotations. Only methods declared on the
     * observer's own class are scanned, not inherited ones, and each matching method is invoked
     * with no arguments, or with viewLifecycleOwner when it declares one parameter.
     */
    private void dispatchEvent(LifecycleObserver observer, Lifecycle.Event event) {
        Method[] methods = getDeclaredMethodsSafely(observer.getClass());
        for (Method method : methods) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if (annotation != null && annotation.value() == event) {
                try {
                    if (method.getParameterTypes().length == 1) {
                        // A one-parameter handler receives this adapter's ViewLifecycleOwner, not
                        // the host owner that sent the event.
                        method.invoke(observer, this.viewLifecycleOwner);
                    } else {
                        method.invoke(observer);
                    }
                } catch (IllegalAccessException e) {
                    Logger4.error("LifecycleAdapter", "notifyEvent IllegalAccessException: " + e.getMessage());
                } catch (InvocationTargetException e) {
                    Logger4.error("LifecycleAdapter", "notifyEvent InvocationTargetException: " + e.getMessage());
                }
            }
        }
    }

    private void handleEvent(@NonNull LifecycleSource.LifecycleEvent sourceEvent) {
        // Stored before any observer runs, so a getCurrentState call made inside a callback
        // already reads the host's lifecycle.
        this.lifecycleOwner = sourceEvent.getLifecycleOwner();
        int i = 0;
        while (i < this.observers.size()) {
            LifecycleObserver observer = this.observers.get(i);
            // removeObserver nulls slots instead of removing them, so indices stay stable and
            // removal during dispatch is allowed, and the holes are pruned here. Walking by index
            // also lets observers be added during dispatch.
            if (observer == null) {
                // For example, with [A, null, B], A is dispatched at index 0. The null at index 1
                // is removed, leaving [A, B], and B is then dispatched at index 1 without i
                // advancing.
                this.observers.remove(i);
                continue;
            }
            i++;
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(this.viewLifecycleOwner, sourceEvent.getEvent());
            } else {
                dispatchEvent(observer, sourceEvent.getEvent());
            }
        }
        // Observers still receive ON_DESTROY itself; only after that are they dropped and the
        // subscription cancelled.
        if (sourceEvent.getEvent() == Lifecycle.Event.ON_DESTROY) {
            this.observers.clear();
            this.observerCount = 0;
            this.messageQueue.unsubscribe(this.subscriptionId);
            this.subscriptionId = 0;
        }
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        if (observer == null) {
            Logger4.error("LifecycleAdapter", "addObserver, observer == null");
            return;
        }
        // Subscribes lazily, on the view of viewLifecycleOwner; if subscribe returns 0, the
        // observer is neither stored nor counted.
        if (this.subscriptionId == 0) {
            this.subscriptionId = this.messageQueue.subscribe("PageLifecycle", this.viewLifecycleOwner.getView(), new SourceEventCallback(this));
        }
        // The list is not checked for duplicates, so an observer added twice receives each event
        // twice.
        if (this.subscriptionId != 0 && this.observers.add(observer)) {
            this.observerCount++;
        }
    }

    @Override
    @NonNull
    public State getCurrentState() {
        return this.lifecycleOwner == null ? State.INITIALIZED : this.lifecycleOwner.getLifecycle().getCurrentState();
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        if (observer != null) {
            int idx = this.observers.indexOf(observer);
            if (idx != -1) {
                this.observers.set(idx, null);
                this.observerCount--;
            }
            // Dropping the last counted observer cancels the subscription, so events stop
            // arriving; nulled slots stay in the list until a later handleEvent or ON_DESTROY
            // clears them.
            if (this.observerCount == 0 && this.subscriptionId != 0) {
                this.messageQueue.unsubscribe(this.subscriptionId);
                this.subscriptionId = 0;
            }
        }
    }

}
