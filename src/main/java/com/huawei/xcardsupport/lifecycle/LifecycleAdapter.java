/*
 * Acts as a Lifecycle driven by PageLifecycle events from a message queue rather than by an owner
 * directly. The first addObserver subscribes to the queue for the view, and each event received
 * records its owner and reaches every live observer, either through onStateChanged or by
 * reflectively calling its methods annotated with OnLifecycleEvent for that event. The
 * subscription ends when the observer count reaches zero or on ON_DESTROY, and the next
 * addObserver subscribes again. Current state is read from the owner of the last event.
 */
package com.huawei.xcardsupport.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.i;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.sources.LifecycleSource;
import com.tortetia.litegames.ErrorLogger;
import com.tortetia.litegames.EventCallback;
import com.tortetia.litegames.EventQueue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

class LifecycleAdapter extends Lifecycle {

    private final EventQueue messageBus;

    private final ArrayList<LifecycleObserver> observers = new ArrayList<>();
    /**
     * Counts adds minus removals, not list entries: removed observers leave null slots until
     * onEvent drops them, and an observer added twice counts twice.
     */
    private int observerCount = 0;

    private int subscriptionId = 0;

    private LifecycleOwner owner;
    private final ViewLifecycleOwner viewOwner;

    public LifecycleAdapter(ViewLifecycleOwner viewOwner) {
        this.viewOwner = viewOwner;
        messageBus = ComponentRepository.getRepository().lookup("jmessage").create(
                EventQueue.class, "mq");
    }

    /**
     * Returns no methods when the class's declared methods can't be resolved.
     */
    private Method[] getDeclaredMethodsSafe(Class<?> clazz) {
        try {
            return clazz.getDeclaredMethods();
        } catch (NoClassDefFoundError e) {
            ErrorLogger.warn(LifecycleAdapter.class.getSimpleName(),
                    "notifyEvent getDeclaredMethods: " + e.getMessage());
        }
        return new Method[0];
    }

    /**
     * Only methods declared on the observer's own class are scanned, not inherited ones. Each
     * matching method is invoked with the owner and event its parameters ask for, and failures are
     * logged, not rethrown.
     */
    private void dispatchEvent(LifecycleObserver observer, Lifecycle.Event event) {
        Method[] declaredMethods = getDeclaredMethodsSafe(observer.getClass());
        for (Method method : declaredMethods) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if (annotation == null || annotation.value() != event) {
                continue;
            }
            try {
                // Arguments are chosen by parameter count alone: none, the view owner, or the view
                // owner and the event; the view owner is passed, not the owner that sent the
                // event.
                int paramCount = method.getParameterTypes().length;
                if (paramCount == 0) {
                    method.invoke(observer);
                } else if (paramCount == 1) {
                    method.invoke(observer, viewOwner);
                } else {
                    method.invoke(observer, viewOwner, event);
                }
            } catch (IllegalAccessException ex) {
                ErrorLogger.warn(LifecycleAdapter.class.getSimpleName(),
                        "notifyEvent IllegalAccessException: " + ex.getMessage());
            } catch (InvocationTargetException ex) {
                ErrorLogger.warn(LifecycleAdapter.class.getSimpleName(),
                        "notifyEvent InvocationTargetException: " + ex.getMessage());
            }
        }
    }

    private void onEvent(@NonNull LifecycleSource.a_2 lifecycleEvent) {
        // Kept so getCurrentState follows the lifecycle of the owner behind the last event.
        owner = lifecycleEvent.getLifecycleOwner();
        int index = 0;
        // Null slots are removed in place, so the index advances only when the current slot is
        // kept and the entry shifted down is not skipped.
        while (index < observers.size()) {
            LifecycleObserver observer = observers.get(index);
            if (observer == null) {
                observers.remove(index);
            } else if (observer instanceof i) {
                ((i) observer).onStateChanged(viewOwner, lifecycleEvent.getEvent());
                index++;
            } else {
                dispatchEvent(observer, lifecycleEvent.getEvent());
                index++;
            }
        }

        // After ON_DESTROY all observers are forgotten and the subscription ended, so a later
        // addObserver starts over with an empty list.
        if (lifecycleEvent.getEvent() == Lifecycle.Event.ON_DESTROY) {
            observers.clear();
            observerCount = 0;
            messageBus.unsubscribe(subscriptionId);
            subscriptionId = 0;
        }
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        if (observer == null) {
            ErrorLogger.error("LifecycleAdapter", "addObserver, observer == null");
            return;
        }
        // Subscribes lazily for the view; if subscribe returns zero the observer is not stored,
        // and the next add tries again.
        if (subscriptionId == 0) {
            EventSubscriber subscriber = new EventSubscriber(this);
            subscriptionId = messageBus.subscribe("PageLifecycle", viewOwner.getView(), subscriber);
        }
        if (subscriptionId != 0) {
            if (observers.add(observer)) {
                ++observerCount;
            }
        }
    }

    @NonNull
    @Override
    public Lifecycle.State getCurrentState() {
        return owner == null ? Lifecycle.State.INITIALIZED : owner.getLifecycle().getCurrentState();
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        if (observer == null) {
            return;
        }
        int index = observers.indexOf(observer);
        if (index != -1) {
            // Nulling the slot instead of removing it keeps indexes stable for a dispatch loop in
            // progress; only the first occurrence is cleared.
            observers.set(index, null);
            --observerCount;
        }
        if (observerCount == 0) {
            if (subscriptionId != 0) {
                messageBus.unsubscribe(subscriptionId);
                subscriptionId = 0;
            }
        }
    }

    private static class EventSubscriber implements EventCallback {

        private final LifecycleAdapter adapter;

        public EventSubscriber(@NonNull LifecycleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void call(EventCallback.Message event) {
            // Messages whose payload is not a page lifecycle event are ignored.
            if (event == null || !(event.payload instanceof LifecycleSource.a_2)) {
                return;
            }
            LifecycleSource.a_2 lifecycleEvent = (LifecycleSource.a_2) event.payload;
            adapter.onEvent(lifecycleEvent);
        }
    }
}
