/*
 * Callback the length filter fires when input is dropped or shortened at the cap.
 */
package com.huawei.appgallery.forum.base.widget;

/**
 * 最大长度监听
 */
public interface MaxLengthListener {
    void onLimitReached();
}
