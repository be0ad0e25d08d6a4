package com.huawei.fastapp.api.component.gesture;

import android.view.MotionEvent;

/**
 * Checked by GestureHandler on the host view before firing click. A true result suppresses the
 * click.
 */
public interface TouchInterceptor {
    /**
     * touch intercept
     *
     * @param event point event
     * @return if true, other component receive no events
     */
    public boolean onInterceptTouch(MotionEvent event);
}
