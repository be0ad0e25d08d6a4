/*
 * Answers the feedback-mode hook from the global setting store, which reads false until the
 * agreement is accepted.
 */
package com.huawei.fastapp.storage;

import com.huawei.fastapp.trace.hook.FeedBackModeHook;

/**
 * Feedback mode
 */
public class FeedBackModeImpl implements FeedBackModeHook {
    @Override
    public boolean isFeedBackModeEnabled() {
        return GlobalSettingMmkv.isFeedbackModeEnabled();
    }
}
