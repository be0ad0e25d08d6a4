/*
 * Callback that receives the new index whenever it changes.
 */
package com.huawei.appmarket.framework.widget;

/**
 * 索引变化监听器
 *
 */
public interface IndexChangeListener {
    void onIndexChanged(int index);
}
