package com.huawei.appmarket.framework.activity;

/**
 * to start background task
 */
public interface BackGroundTask {
   
    /**
     * execute the task
     */
    void execute();
}
