package com.tortetia.litegames;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks which cards are on screen, by layout name and exposure key ("layoutId_position"), and
 * logs how long each stayed visible once it is paused, detached or unbound.
 */
public final class CardVisibilityTracker {
    private static final String TAG = "CardVisibilityTracker";

    /**
     * "layoutName|key" to the time the card became visible.
     */
    private static final Map<String, Long> VISIBLE_SINCE = new ConcurrentHashMap<>();

    private CardVisibilityTracker() {
    }

    private static String id(String layoutName, String key) {
        return layoutName + "|" + key;
    }

    public static void onAttachChanged(boolean attached, String layoutName, String key) {
        if (attached) {
            VISIBLE_SINCE.putIfAbsent(id(layoutName, key), System.currentTimeMillis());
        } else {
            end(layoutName, key, "detached");
        }
    }

    public static void onPause(String layoutName, String key) {
        end(layoutName, key, "paused");
    }

    public static void onUnbind(String layoutName, String key) {
        end(layoutName, key, "unbound");
    }

    private static void end(String layoutName, String key, String reason) {
        Long since = VISIBLE_SINCE.remove(id(layoutName, key));
        if (since != null) {
            AppLogger2.logInfo(TAG, layoutName + " " + key + " " + reason + " after "
                + (System.currentTimeMillis() - since) + " ms");
        }
    }
}
