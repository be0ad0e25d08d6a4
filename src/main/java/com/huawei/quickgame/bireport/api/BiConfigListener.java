/*
 * Declares the callback that receives a BiConfig each time it is updated.
 */
package com.huawei.quickgame.bireport.api;

/**
 * 埋点监听回调
 */
public interface BiConfigListener {
    void onConfigUpdate(BiConfig config);
}
