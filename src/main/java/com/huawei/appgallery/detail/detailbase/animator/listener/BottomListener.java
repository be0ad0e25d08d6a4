/*
 * Single boolean query that implementers answer to say whether they are at the bottom.
 */
package com.huawei.appgallery.detail.detailbase.animator.listener;

public interface BottomListener {
    boolean isOnBottom();
}
