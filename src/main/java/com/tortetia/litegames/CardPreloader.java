package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the card names registered for preloading, the list position to restore on refresh, and a
 * version that changes each time the preloaded set changes, so lists can tell when to refresh.
 */
public final class CardPreloader {
    private static final CardPreloader INSTANCE = new CardPreloader();

    private static final List<String> TAGS = new CopyOnWriteArrayList<>();

    private volatile int currentPosition;

    private volatile int version;

    private CardPreloader() {
    }

    public static CardPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a card name for preloading; a name already registered is not added again.
     */
    public static void preload(String cardName) {
        if (cardName != null && ((CopyOnWriteArrayList<String>) TAGS).addIfAbsent(cardName)) {
            synchronized (INSTANCE) {
                INSTANCE.version++;
            }
        }
    }

    /**
     * A copy of the registered card names, in registration order.
     */
    public static List<String> getTags() {
        return new ArrayList<>(TAGS);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getVersion() {
        return version;
    }
}
