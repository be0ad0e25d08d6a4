package com.huawei.fastapp.api.component.gesture;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.ui.component.QAComponent;

/**
 * Touch handling bound to one component. Implementations decide which listened events are fired
 * for each MotionEvent.
 */
public interface GestureListener {

    /**
     * add listened event
     *
     * @param event
     */
    void addListenedEvent(String event);

    /**
     * bind component
     *
     * @param component
     */
    void setComponent(@NonNull QAComponent component);
    /**
     * check if it's enabled
     */
    boolean isEnabled();

    /**
     * remove a listened event
     *
     * @param event
     */
    void removeListenedEvent(String event);

    /**
     * touch event
     *
     * @param event
     * @return true for handled
     */
    boolean onTouch(MotionEvent event);
}
