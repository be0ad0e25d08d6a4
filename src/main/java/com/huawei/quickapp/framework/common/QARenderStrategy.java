package com.huawei.quickapp.framework.common;

/**
 * Rendering strategy
 */
public enum QARenderStrategy {
    /**
     * APPEND_ASYNC
     */
    APPEND_ASYNC("APPEND_ASYNC"),
    /**
     * APPEND_ONCE
     */
    APPEND_ONCE("APPEND_ONCE");

    /**
     * Each flag equals its constant's name, so getFlag returns the same string as name().
     */
    private String mFlag;

    /**
     * QARenderStrategy
     *
     * @param flag flag
     */
    QARenderStrategy(String flag) {
        mFlag = flag;
    }

    /**
     * getFlag
     *
     * @return mFlag
     */
    public String getFlag() {
        return mFlag;
    }
}
