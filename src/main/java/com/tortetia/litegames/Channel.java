package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.jmessage.sources.channel.TargetedMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One named channel of the message queue: holds its subscriptions and hands every fired message
 * to those whose filter it matches. A closed channel takes no more subscribers and leaves the
 * registry.
 */
public class Channel {
    private final String name;

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    private volatile boolean closed;

    Channel(@NonNull String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Delivers the message to every subscription whose filter it matches.
     */
    public void fire(Object message) {
        if (closed) {
            return;
        }
        if (message instanceof TargetedMessage) {
            fireTo((TargetedMessage) message);
            return;
        }
        for (Subscription subscription : subscriptions) {
            if (matches(subscription.getFilter(), message)) {
                subscription.deliver(message);
            }
        }
    }

    /**
     * A message for one target goes to the subscriptions that target made; a method call reaches
     * them as the call's payload. A message without target or payload goes nowhere.
     */
    private void fireTo(TargetedMessage message) {
        Object target = message.getTarget();
        MessageChannelPayload payload = message.getMessageChannelPayload();
        if (target == null || payload == null) {
            return;
        }
        Object delivered = payload instanceof ChannelMessage ? ((ChannelMessage) payload).toPayload() : payload;
        for (Subscription subscription : subscriptions) {
            if (subscription.getOwner() == target) {
                subscription.deliver(delivered);
            }
        }
    }

    /**
     * A subscription without filter takes every message; otherwise a JSON message must hold each
     * of the filter's entries with an equal value. Other messages carry nothing to match against.
     */
    private static boolean matches(JsonObj filter, Object message) {
        if (filter == null || filter.isEmpty() || !(message instanceof JsonObj)) {
            return true;
        }
        JsonObj data = (JsonObj) message;
        for (String key : filter.keys()) {
            Object expected = filter.get(key);
            Object actual = data.get(key);
            if (expected == null ? actual != null : !expected.equals(actual)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when the channel is closed or already holds a subscription with the same id.
     */
    public synchronized boolean addSubscriber(Subscription subscription) {
        if (closed || subscription == null || contains(subscription.getId())) {
            return false;
        }
        subscriptions.add(subscription);
        return true;
    }

    public synchronized void removeSubscriber(int subscriptionId) {
        for (Subscription subscription : subscriptions) {
            if (subscription.getId() == subscriptionId) {
                subscriptions.remove(subscription);
                return;
            }
        }
    }

    public boolean contains(int subscriptionId) {
        for (Subscription subscription : subscriptions) {
            if (subscription.getId() == subscriptionId) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return subscriptions.isEmpty();
    }

    /**
     * Drops the remaining subscriptions and takes the channel out of the registry; the next
     * getChannel for this name opens a new one.
     */
    public synchronized void close() {
        closed = true;
        subscriptions.clear();
        ChannelRegistry.getInstance().remove(this);
    }
}
