/*
 * A listener that is told when the petal icon is clicked.
 */
package com.huawei.litegames.service.floatwindow.callback;

public interface ISmallWindowCallback {
    
    void onPetalIconClick();
}
