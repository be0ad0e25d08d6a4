/*
 * Callback receiving the new and previous scroll positions on both axes.
 */
package com.huawei.fastapp.webapp.view;

public interface OnPageScrollListener {
    void onScrollChanged(int x, int y, int oldX, int oldY);
}
