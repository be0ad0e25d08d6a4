/*
 * Single boolean query that implementers answer to say whether they are at the top.
 */
package com.huawei.appgallery.detail.detailbase.animator.listener;

public interface TopListener {
    boolean isOnTop1();
}
