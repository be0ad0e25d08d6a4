package com.tortetia.litegames;

/**
 * An event from the video player that VideoEventManager hands to its listeners, e.g. 15 when the
 * player leaves full screen and 16 when it enters full screen.
 */
public class PlayerEvent {
    private final int eventType;

    public PlayerEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
