package com.huawei.fastapp.album.widget.photoview.gestures

import android.content.Context

object VersionedGestureDetector {

    fun newGestureDetector(ctx: Context?, onGestureListener: OnGestureListener?): GestureDetector {
        // Always builds a FroyoGestureDetector; no API-level branching happens here.
        val detector: GestureDetector = FroyoGestureDetector(ctx)
        detector.setOnGestureListener(onGestureListener)
        return detector
    }
}
