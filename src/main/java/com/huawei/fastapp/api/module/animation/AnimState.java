package com.huawei.fastapp.api.module.animation;

/**
 * Animation state
 */
public interface AnimState {
    /**
     * Unstart or cancel state
     */
    String IDLE = "idle";

    /**
     * Paused state
     */
    String PAUSED = "paused";

    /**
     * Running state
     */
    String RUNNING = "running";

    /**
     * Finished state
     */
    String FINISHED = "finished";
}
