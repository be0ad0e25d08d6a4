package com.huawei.fastapp.trace.hook;

/**
 * When set and returning false, queued trace messages are dropped unprocessed.
 */
public interface FeedBackModeHook {
    /**
     * check feedback mode
     *
     * @return true if is feedback mode
     */
    boolean isFeedBackModeEnabled();
}
