package com.huawei.fastapp.webapp;

/**
 * The level is whatever value the caller passes in.
 */
public interface ITrimMemoryCallback {
    /**
     * trim memory
     *
     * @param level level
     */
    void onTrimMemory(int level);
}
