/*
 * Registers as the single event bus under the alias "mq", with every channel taken from the shared
 * ChannelRegistry. Publishing fires a message on a named channel. The targeted form first wraps
 * the payload and target into a TargetedMessage. Subscribing adds a Subscription that either
 * filters by JSON parameters or is tied to an owner, and returns its id. Unsubscribing finds the
 * channel by that id alone, and the channel closes once its last subscriber is gone.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.log.Log;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.jmessage.sources.channel.TargetedMessage;
import com.koushikdutta.quack.JavaScriptObject;

@ApiDefine(alias = "mq", uri = EventBus.class)
@Singleton
public class MessageQueueService implements EventBus {
    /**
     * Taken once at construction, so every lookup in this service goes through the same registry.
     */
    private final ChannelRegistry channelRegistry;

    public MessageQueueService() {
        channelRegistry = ChannelRegistry.getInstance();
    }

    /**
     * A ready payload is used as it is, and a JavaScript object is converted with a
     * PayloadFactory. Any other type is logged and yields null rather than throwing.
     */
    private TargetedMessage toMessage(Object msg, Object target) {
        MessageChannelPayload messageChannelPayload = null;
        if (msg instanceof MessageChannelPayload) {
            messageChannelPayload = (MessageChannelPayload) msg;
        } else if (msg instanceof JavaScriptObject) {
            messageChannelPayload = JavaScriptObjectConverter.convertWith((JavaScriptObject) msg, new PayloadFactory());
        }
        if (messageChannelPayload != null) {
            TargetedMessage message = new TargetedMessage();
            message.setTarget(target);
            message.setMessageChannelPayload(messageChannelPayload);
            return message;
        } else {
            Log.w("EventQueueImpl", "The 'payload' is not supported, expected MessageChannelPayload or JavaScriptObject: " + msg);
            return null;
        }
    }

    @Override
    public void publish(String channel, Object msg) {
        // A channel name the registry does not return makes the publish a silent no-op. Otherwise
        // the message passes through convertOrPass toward JsonObj before it is fired.
        Channel eventChannel = channelRegistry.getChannel(channel);
        if (eventChannel != null) {
            eventChannel.fire(JavaScriptObjectConverter.convertOrPass(msg, JsonObj.class));
        }
    }

    @Override
    public void publish(String channel, Object msg, Object target) {
        TargetedMessage message = toMessage(msg, target);
        // Goes through the two-argument publish, so targeted messages get the same channel lookup
        // and conversion.
        publish(channel, message);
    }

    @Override
    public int subscribe(String channel, Subscriber subscriber) {
        return subscribe(channel, null, subscriber);
    }

    @Override
    public int subscribe(String channel, Object filterParams, Subscriber subscriber) {
        Channel eventChannel = channelRegistry.getChannel(channel);
        if (eventChannel != null) {
            // filterParams is null when called through the two-argument subscribe. Parameters that
            // are no JSON stand for the subscriber's owner, the target of messages meant for it.
            Object filter = JavaScriptObjectConverter.convertOrPass(filterParams, JsonObj.class);
            Subscription subscription = filter == null || filter instanceof JsonObj
                    ? new Subscription(channel, (JsonObj) filter, subscriber)
                    : Subscription.forOwner(channel, filter, subscriber);
            // The id is returned only when the channel accepts the subscription. Returning 0
            // covers both an unknown channel and a rejected subscription.
            if (eventChannel.addSubscriber(subscription)) {
                return subscription.getId();
            }
        }
        return 0;
    }

    @Override
    public void unsubscribe(int subscriptionId) {
        // An id that matches no channel does nothing. Removing the last subscriber also closes the
        // channel.
        Channel eventChannel = channelRegistry.findBySubscription(subscriptionId);
        if (eventChannel != null) {
            eventChannel.removeSubscriber(subscriptionId);
            if (eventChannel.isEmpty()) {
                eventChannel.close();
            }
        }
    }
}
