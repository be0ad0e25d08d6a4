/*
 * Lets a view's visibility be set and read as an int.
 */
package com.tortetia.litegames;

/**
 * 可以被显示或隐藏的视图。
 */
public interface VisibleItem {
    void setVisibility(int visibility);

    int getVisibility();
}
