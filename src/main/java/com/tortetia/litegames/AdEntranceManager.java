package com.tortetia.litegames;

/**
 * Holds the callbacks through which the game page learns whether to show its ad entrances: the
 * resident entrance, the welfare entrance and the ad-free entrance. A callback stays set until it
 * is replaced.
 */
public class AdEntranceManager {
    private static final AdEntranceManager INSTANCE = new AdEntranceManager();

    private volatile BooleanCallback2 residentEntranceCallback;

    private volatile StringCallback2 welfareEntranceCallback;

    private volatile StringCallback2 adEntranceCallback;

    private AdEntranceManager() {
    }

    public static AdEntranceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null until a callback has been set.
     */
    public BooleanCallback2 getResidentEntranceCallback() {
        return residentEntranceCallback;
    }

    public void setResidentEntranceCallback(BooleanCallback2 callback) {
        this.residentEntranceCallback = callback;
    }

    /**
     * Null until a callback has been set.
     */
    public StringCallback2 getWelfareEntranceCallback() {
        return welfareEntranceCallback;
    }

    public void setWelfareEntranceCallback(StringCallback2 callback) {
        this.welfareEntranceCallback = callback;
    }

    /**
     * Receives the ad-free entrance type to show. Null until a callback has been set.
     */
    public StringCallback2 getAdEntranceCallback() {
        return adEntranceCallback;
    }

    public void setAdEntranceCallback(StringCallback2 callback) {
        this.adEntranceCallback = callback;
    }
}
