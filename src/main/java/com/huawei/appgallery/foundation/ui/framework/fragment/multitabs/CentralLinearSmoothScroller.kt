/*
 * A LinearSmoothScroller that ends its scroll with the target view centred in the layout's
 * scrollable area instead of aligned to an edge. When the target is laid out, onTargetFound picks
 * an orientation helper for the scrolling axis and measures how far the target's centre is from
 * the container's centre. It then hands that offset to the action on that axis, with a fixed 200
 * ms duration and the inherited decelerate interpolator.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.OrientationHelper

class CentralLinearSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    // Distance from the target view's center to the center of the layout's scrollable area.
    private fun centerOffset(layoutManager: RecyclerView.LayoutManager, targetView: View, orientationHelper: OrientationHelper): Int {
        val targetMidpoint = orientationHelper.getDecoratedStart(targetView) + (orientationHelper.getDecoratedMeasurement(targetView) / 2)
        // With clipToPadding the centre is taken inside the padded area. For example, start
        // padding 20 and total space 1000 give 520; a target starting at 800 that measures 200 has
        // its midpoint at 900, so the offset is +380.
        val containerMidpoint = if (layoutManager.getClipToPadding()) {
            orientationHelper.getStartAfterPadding() + (orientationHelper.getTotalSpace() / 2)
        } else {
            orientationHelper.getEnd() / 2
        }
        return targetMidpoint - containerMidpoint
    }

    private fun orientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        // Vertical is checked first, so a layout that scrolls both ways is treated as vertical; a
        // null result makes onTargetFound return without updating the action.
        return if (layoutManager.canScrollVertically()) {
            OrientationHelper.createVerticalHelper(layoutManager)
        } else if (layoutManager.canScrollHorizontally()) {
            OrientationHelper.createHorizontalHelper(layoutManager)
        } else {
            null
        }
    }

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
        val layoutManager = getLayoutManager() ?: return
        val orientationHelper = orientationHelper(layoutManager) ?: return
        val offset = centerOffset(layoutManager, targetView, orientationHelper)

        // Despite its name, distance is the vertical delta; the offset goes to exactly one axis
        // and the other gets 0.
        val distance: Int = if (layoutManager.canScrollVertically()) {
            offset
        } else {
            0
        }
        val dx: Int = if (layoutManager.canScrollVertically()) {
            0
        } else {
            offset
        }
        action.update(dx, distance, 200, mDecelerateInterpolator)
    }
}
