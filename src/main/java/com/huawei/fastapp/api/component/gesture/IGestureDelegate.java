/*
 * Contract for a per-component gesture handler: bind a component, feed it touch events, report
 * support, and register or unregister event names.
 */
package com.huawei.fastapp.api.component.gesture;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.ui.component.QAComponent;

public interface IGestureDelegate {

    void setComponent(@NonNull QAComponent component);

    boolean onTouch(MotionEvent event);

    boolean isSupported();

    void addEvent(String eventType);

    void removeEvent(String eventType);

}
