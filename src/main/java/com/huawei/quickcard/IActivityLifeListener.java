package com.huawei.quickcard;

/**
 * Receives the host Activity's resume and pause events, in the order the host reports them.
 */
public interface IActivityLifeListener {
    /**
     * host Activity resumed
     */
    void hostActivityResumed();

    /**
     * host Activity paused
     */
    void hostActivityPaused();
}
