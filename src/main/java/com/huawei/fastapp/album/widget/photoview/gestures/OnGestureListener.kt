package com.huawei.fastapp.album.widget.photoview.gestures

/**
 * Receives the results of a GestureDetector's touch handling.
 */
interface OnGestureListener {

    fun onDrag(dx: Float, dy: Float)

    fun onFling(startX: Float, startY: Float, velocityX: Float, velocityY: Float)

    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float)
}
