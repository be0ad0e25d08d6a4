/*
 * Turns a long press into the photo long-click callback, but only when a listener is registered
 * and the press lands inside the image's display rectangle. Presses outside it, or made while no
 * display rectangle is available, are ignored.
 */
package com.huawei.fastapp.api.module.media.fresophotoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * CustomSimpleOnGestureListener
 */
public class CustomSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

    private TouchDisporter touchDisporter;

    public CustomSimpleOnGestureListener(TouchDisporter touchDisporter) {
        this.touchDisporter = touchDisporter;
    }

    @Override
    public void onLongPress(MotionEvent ev) {
        super.onLongPress(ev);
        View.OnLongClickListener listener = touchDisporter.getOnPhotoLongClickListener();
        if (listener != null) {
            RectF displayRect = touchDisporter.getDisplayRect();
            if (null == displayRect) {
                return;
            }
            // The touch point and the rectangle are both in view coordinates.
            if (displayRect.contains(ev.getX(), ev.getY())) {
                listener.onLongClick(touchDisporter.getDraweeView());
            }
        }
    }
}
