package com.huawei.fastapp.api.module.messagechannel;

import java.util.HashMap;

/**
 * Callbacks for the events of a message channel.
 *
 */
public class ChannelEventListener {
    /**
     * Every callback is a no-op, so subclasses override only the events they need.
     */
    public void onMessage(HashMap<String, HashMap<String, Object>> message) {
    }

    public void onError(HashMap<String, Object> map) {
    }

    public void onClose(HashMap<String, Object> map) {
    }

    public void onOpen() {
    }
}
