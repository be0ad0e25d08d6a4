/*
 * Lets a view hold and expose the GestureListener that receives its touches.
 */
package com.huawei.fastapp.api.component.gesture;

public interface GestureHost {
    GestureListener getGesture();

    void setGesture(GestureListener gesture);
}
