package com.huawei.fastapp.album.widget.photoview

import android.annotation.TargetApi
import android.view.MotionEvent
import android.view.View

object Compat {

    @TargetApi(16)
    private fun postOnAnimationCompat(view: View, r: Runnable) {
        view.postOnAnimation(r)
    }

    fun postOnAnimation(view: View, r: Runnable) {
        postOnAnimationCompat(view, r)
    }

    private const val minApiLevel = 16

    /**
     * Extracts the pointer index from a masked action; e.g. 0x0105 (ACTION_POINTER_DOWN, index 1)
     * gives 1.
     */
    fun getPointerIndex(act: Int): Int{
        return  (act and MotionEvent.ACTION_POINTER_INDEX_MASK) shr
                MotionEvent.ACTION_POINTER_INDEX_SHIFT
    }
}
