/*
 * Callbacks for drag, fling, scale and scale-end gestures, with offsets, velocities, scale factors
 * and focus points.
 */
package com.huawei.fastapp.api.module.media.fresophotoview;

/**
 * OnScaleDragGestureListener
 */

public interface OnScaleDragGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();

}
