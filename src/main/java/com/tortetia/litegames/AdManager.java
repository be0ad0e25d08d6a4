package com.tortetia.litegames;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the ads loaded for the award dialogs, by ad unit id, and the state of the ad in progress.
 * No ad service is part of this program, so nothing is loaded into it here.
 */
public final class AdManager {
    /**
     * No ad in progress.
     */
    public static final int STATE_IDLE = 0;

    private static final AdManager INSTANCE = new AdManager();

    private final Map<String, Object> adCache = new ConcurrentHashMap<>();

    private volatile int adState = STATE_IDLE;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drops every cached ad.
     */
    public void clearAdCache() {
        adCache.clear();
    }

    /**
     * Returns the ad state to idle.
     */
    public void resetAdState() {
        adState = STATE_IDLE;
    }
}
