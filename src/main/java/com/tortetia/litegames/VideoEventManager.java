package com.tortetia.litegames;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the listeners of video player events (PlayerEvent), one per key; a later listener under
 * the same key replaces the earlier one.
 */
public final class VideoEventManager {
    private static final VideoEventManager INSTANCE = new VideoEventManager();

    private final Map<String, VideoEventListener> listeners = new ConcurrentHashMap<>();

    private VideoEventManager() {
    }

    public static VideoEventManager getInstance() {
        return INSTANCE;
    }

    public void addListener(String key, VideoEventListener listener) {
        if (key == null || listener == null) {
            return;
        }
        listeners.put(key, listener);
    }

    /**
     * Told of each player event, such as entering (16) or leaving (15) full screen.
     */
    public interface VideoEventListener {
        void onPlayerEvent(PlayerEvent event);
    }
}
