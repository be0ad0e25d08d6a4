package com.huawei.fastapp.album.widget.photoview.gestures

import android.view.MotionEvent

interface GestureDetector {

    val isScaling: Boolean

    val isDragging: Boolean

    fun onTouchEvent(ev: MotionEvent): Boolean

    /**
     * Accepts null, so a detector may run with no listener attached.
     */
    fun setOnGestureListener(listener: OnGestureListener?)

}
