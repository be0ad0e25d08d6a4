package com.huawei.fastapp.api.module.animation;

/**
 * Animation listener
 */
public interface IAnimationListener {
    /**
     * set start status
     */
    void start();

    /**
     * set finish status
     */
    void finish();

    /**
     * set cancel status
     */
    void cancel();
}
