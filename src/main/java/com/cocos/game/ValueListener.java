/*
 * VideoGestureController uses this interface to push seek, volume and brightness values to its
 * callers.
 */
package com.cocos.game;

// 回调接口，拿取返回值
public interface ValueListener<T> {
    void onValue(T value);
}
