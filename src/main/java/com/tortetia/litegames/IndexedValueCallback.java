/*
 * Callback that receives a changed Integer value together with its index.
 */
package com.tortetia.litegames;

/**
 * 带索引的回调。
 */
public interface IndexedValueCallback {
    void onValueChanged(Integer value, int index);
}
