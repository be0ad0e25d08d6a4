/*
 * Base for objects that listen to tab and page events through an EventBus looked up when the
 * object is constructed. subscribe stores the subscriber and asks the subclass's doSubscribe for
 * an id, and unsubscribe hands that id back to the bus. The id also serves as the state: zero
 * means not subscribed. Subclasses also react to tabs being selected, unselected and reselected.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;

public abstract class TabItemSubscriber {
    final EventBus eventQueue = ComponentRepository.getRepository().lookup("jmessage").create(EventBus.class, "mq");

    protected Object subscriber;

    int subscriberId = 0;

    TabItemSubscriber() {
    }

    /**
     * 订阅事件并返回订阅者ID
     */
    protected abstract int doSubscribe(@NonNull EventListener listener);

    public void subscribe(@NonNull Object subscriber, @NonNull EventListener listener) {
        // A second subscribe while an id is held is logged and ignored, so call unsubscribe first.
        if (this.subscriberId != 0 || eventQueue == null) {
            Logger4.warn("TabItemEvents", "subscribe, mSubscriberId = " + subscriberId + ", mEventQueue = " + eventQueue);
            return;
        }
        this.subscriber = subscriber;
        this.subscriberId = doSubscribe(listener);
    }

    public void unsubscribe() {
        if (subscriberId != 0 && eventQueue != null) {
            eventQueue.unsubscribe(subscriberId);
            subscriberId = 0;
        }
    }

    public interface EventListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    public abstract void onTabSelected(int position);

    public abstract void onTabUnselected(int position);

    public abstract void onTabReselected(int position);
}
