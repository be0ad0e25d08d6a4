/*
 * Lets a view consume a tap before a generic click fires.
 */
package com.huawei.fastapp.api.component.gesture;

import android.view.MotionEvent;

public interface ITextHandleClick {
    public boolean handleTextClick(MotionEvent motionEvent);
}
