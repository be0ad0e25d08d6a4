package com.tortetia.litegames;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open channels of the message queue by name. A channel opens on first use and leaves when
 * it is closed.
 */
public final class ChannelRegistry {
    private static final ChannelRegistry INSTANCE = new ChannelRegistry();

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    private ChannelRegistry() {
    }

    public static ChannelRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the channel of that name, opening it when there is none; null for an empty name.
     */
    public Channel getChannel(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return channels.computeIfAbsent(name, Channel::new);
    }

    /**
     * The channel holding the subscription with that id, or null when none does.
     */
    public Channel findBySubscription(int subscriptionId) {
        for (Channel channel : channels.values()) {
            if (channel.contains(subscriptionId)) {
                return channel;
            }
        }
        return null;
    }

    void remove(Channel channel) {
        channels.remove(channel.getName(), channel);
    }
}
