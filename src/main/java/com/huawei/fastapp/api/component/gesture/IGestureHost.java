/*
 * Lets an object expose and replace its gesture delegate.
 */
package com.huawei.fastapp.api.component.gesture;

public interface IGestureHost {

    IGestureDelegate getGesture();

    void setGesture(IGestureDelegate gestureDelegate);
}
