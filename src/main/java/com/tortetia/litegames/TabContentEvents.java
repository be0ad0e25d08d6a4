/*
 * Base for tab content event sources that hold at most one subscriber at a time on an event bus
 * looked up from the component repository. Subclasses register the listener and return its id, and
 * id 0 means no subscription. subscribe is ignored while an id is held, and unsubscribe resets it
 * so subscribe works again.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;

public abstract class TabContentEvents {
    final EventBus eventQueue = ComponentRepository.getRepository().lookup("jmessage").create(EventBus.class, "mq");
    protected Object subscriber;
    int subscriberId = 0;

    public interface Listener {
        void onPageScrolled(int i, float f, int offsetPixels);

        void onPageSelected(int i);

        void onScrollStateChanged(int i);
    }

    public abstract void dispatchPageScrolled(int i, float f, int offsetPixels);

    public abstract void dispatchPageSelected(int i);

    public abstract void dispatchScrollState(int i);

    protected abstract int registerListener(@NonNull Listener listener);

    TabContentEvents() {
    }

    public void subscribe(@NonNull Object newSubscriber, @NonNull Listener listener) {
        if (subscriberId == 0 && eventQueue != null) {
            subscriber = newSubscriber;
            subscriberId = registerListener(listener);
            return;
        }
        // Reached when a subscription already exists or the bus is missing; the existing
        // subscriber is kept and only a warning is logged.
        Logger4.warn("TabContentEvents", "subscribe, mSubscriberId = " + subscriberId + ", mEventQueue = " + eventQueue);
    }

    public void unsubscribe() {
        if (subscriberId != 0 && eventQueue != null) {
            eventQueue.unsubscribe(subscriberId);
            subscriberId = 0;
        }
    }
}
