package com.tortetia.litegames;

/**
 * 回调接口.
 */
public interface Callback4 {
    /**
     * 回调方法.
     */
    void onComplete();
}
