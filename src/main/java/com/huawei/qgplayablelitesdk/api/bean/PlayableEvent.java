package com.huawei.qgplayablelitesdk.api.bean;

/**
 * An event of a running playable, of one of the PlayableEventType types (for example "PageClose"),
 * with its message.
 */
public class PlayableEvent {
    private final String eventType;

    private final String eventMsg;

    public PlayableEvent(String eventType, String eventMsg) {
        this.eventType = eventType;
        this.eventMsg = eventMsg;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventMsg() {
        return eventMsg;
    }
}
