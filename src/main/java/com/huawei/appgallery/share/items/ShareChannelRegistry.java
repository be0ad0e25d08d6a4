/*
 * Keeps a process-wide list of channel classes in registration order.
 */
package com.huawei.appgallery.share.items;

import java.util.ArrayList;
import java.util.List;

public class ShareChannelRegistry {

    /**
     * A plain ArrayList: duplicates are kept, there is no locking, and getChannels hands out the
     * live list itself.
     */
    private static List<Class<? extends ShareChannel2>> channels = new ArrayList<Class<? extends ShareChannel2>>();

    public static List<Class<? extends ShareChannel2>> getChannels() {
        return channels;
    }

    public static void register(Class<? extends ShareChannel2> channel) {
        channels.add(channel);
    }
}
