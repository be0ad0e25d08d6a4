package com.huawei.fastapp.webapp.utils;

/**
 * keyboard height observer
 *
 */
public interface KeyboardHeightObserver {
    /**
     *  height state callback
     *
     * @param height height
     * @param orientation the screeen orientation
     */
    void onKeyboardHeightChanged(int height, int orientation);

    /**
     * keyboard is shown
     *
     * @param height keyboard height
     */
    void onKeyboardShow(int height);

    /**
     * keyboard is hiden
     *
     * @param height keyboard height
     */
    void onKeyboardHide(int height);
}
