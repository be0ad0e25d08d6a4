package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.json.JsonObj;

/**
 * The payload of a message published to a channel for one target: the data that the subscribers
 * of the channel receive.
 */
public class MessageChannelPayload {
    @Nullable
    private final JsonObj data;

    public MessageChannelPayload(@Nullable JsonObj data) {
        this.data = data;
    }

    /**
     * Null when the message carried no data.
     */
    @Nullable
    public JsonObj getData() {
        return data;
    }
}
