package com.huawei.fastapp.album.widget.photoview.scrollerproxy

import android.content.Context

abstract class ScrollerProxy {
    companion object {
        /**
         * Always returns an IcsScroller, whatever the context or platform version.
         */
        fun create(curContext: Context?): ScrollerProxy {
            return IcsScroller(curContext)
        }
    }

    abstract fun computeScrollOffset(): Boolean

    abstract fun fling(
        startX: Int,
        startY: Int,
        velocityX: Int,
        velocityY: Int,
        minX: Int,
        maxX: Int,
        minY: Int,
        maxY: Int,
        overX: Int,
        overY: Int
    )

    abstract fun forceFinished(finished: Boolean)

    abstract val currX: Int

    abstract val currY: Int

    abstract val isFinished: Boolean
}
