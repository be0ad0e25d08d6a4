package com.huawei.gamebox.service.support;

/**
 * listener for completed
 */

public interface CompletedListener {
    /**
     * jump to fast app
     */
    void jumpToFastApp();

    /**
     * share
     */
    void share();
}
