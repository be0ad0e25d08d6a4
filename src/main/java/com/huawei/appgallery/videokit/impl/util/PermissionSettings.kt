/*
 * Decides whether a touch on the video is ignored: a missing event, an event sent through a window
 * that another window covers, or any touch while touch exploration is on.
 */
package com.huawei.appgallery.videokit.impl.util

import android.content.Context
import android.view.MotionEvent
import android.view.accessibility.AccessibilityManager

/**
 * 手势权限判断：遮挡窗口传来的触摸（防点击劫持）与读屏模式下的触摸不做手势处理
 */
object PermissionSettings {
    fun shouldIgnoreTouch(context: Context?, event: MotionEvent?): Boolean {
        if (event == null) {
            return true
        }
        val obscured = MotionEvent.FLAG_WINDOW_IS_OBSCURED or MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED
        if (event.flags and obscured != 0) {
            return true
        }
        // With touch exploration on, a swipe moves the reader focus instead of the video.
        val manager = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        // A null context or a missing service lets the touch through.
        return manager != null && manager.isEnabled && manager.isTouchExplorationEnabled
    }
}
