package com.tortetia.litegames;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.log.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One subscriber on one channel of the message queue. Each subscription gets its own id, starting
 * at 1, so that 0 can stand for a refused subscription.
 */
public class Subscription {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id;

    private final String channel;

    @Nullable
    private final JsonObj filter;

    private final Subscriber subscriber;

    @Nullable
    private Object owner;

    public Subscription(String channel, @Nullable JsonObj filter, Subscriber subscriber) {
        this.id = NEXT_ID.getAndIncrement();
        this.channel = channel;
        this.filter = filter;
        this.subscriber = subscriber;
    }

    /**
     * A subscription without filter that also takes the messages addressed to the owner.
     */
    public static Subscription forOwner(String channel, @NonNull Object owner, Subscriber subscriber) {
        Subscription subscription = new Subscription(channel, null, subscriber);
        subscription.owner = owner;
        return subscription;
    }

    /**
     * The object that subscribed, which targeted messages are addressed to; null when not given.
     */
    @Nullable
    public Object getOwner() {
        return owner;
    }

    public int getId() {
        return id;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The parameters the subscriber gave, which the channel matches its messages against; null when
     * it gave none.
     */
    @Nullable
    public JsonObj getFilter() {
        return filter;
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    /**
     * Hands one message of the channel to the subscriber. A failing subscriber is only logged, so
     * the others still get the message.
     */
    public void deliver(Object payload) {
        Subscriber.Message message = new Subscriber.Message();
        message.topic = channel;
        message.payload = payload;
        message.subscribeId = id;
        try {
            subscriber.call(message);
        } catch (RemoteException e) {
            Log.w("Subscription", "deliver failed, channel: " + channel + ", id: " + id);
        }
    }
}
