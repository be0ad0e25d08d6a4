/*
 * Shifts all four shared EdgeAnchor edges by the same offset, then clamps each axis on its own. An
 * edge that lands outside the frame snaps to it, and the opposite edge moves by the same amount,
 * so width and height stay the same. Per axis only one side is corrected, left before right and
 * top before bottom. When neither side is out, only a debug line is logged. The anchors are shared
 * state that the method reads as the current window.
 */
package com.tortetia.litegames;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Moves the whole crop window so that its center follows the given point,
 * pushing it back inside the given bounds when an edge falls outside.
 */
class CropWindowMoveHelper extends DualRenderer {
    CropWindowMoveHelper() {
        // Both base arguments are null; the move works only on the EdgeAnchor coordinates.
        super(null, null);
    }

    @Override
    void applyToBoth(float x, float y, @NonNull RectF windowRect) {
        float oldLeft = EdgeAnchor.LEFT.getCoordinate();
        float oldTop = EdgeAnchor.TOP.getCoordinate();
        float oldRight = EdgeAnchor.RIGHT.getCoordinate();
        float oldBottom = EdgeAnchor.BOTTOM.getCoordinate();
        // offset that moves the window center to the given point
        float newX = x - (oldLeft + oldRight) / 2f;
        // For example, top 100, bottom 300 and y 250 give a center of 200 and a vertical shift of
        // 50.
        float newY = y - (oldTop + oldBottom) / 2f;
        EdgeAnchor.LEFT.offset(newX);
        EdgeAnchor.TOP.offset(newY);
        EdgeAnchor.RIGHT.offset(newX);
        EdgeAnchor.BOTTOM.offset(newY);
        if (EdgeAnchor.LEFT.isOutsideFrame(windowRect)) {
            float oldLeft2 = EdgeAnchor.LEFT.getCoordinate();
            EdgeAnchor.LEFT.snapTo(windowRect.left);
            // Moves right by the distance snapTo actually moved left, so the width is kept. For
            // example, left at -20 snapped to 0 moves right by +20.
            EdgeAnchor.RIGHT.offset(EdgeAnchor.LEFT.getCoordinate() - oldLeft2);
        } else if (EdgeAnchor.RIGHT.isOutsideFrame(windowRect)) {
            float oldRight2 = EdgeAnchor.RIGHT.getCoordinate();
            EdgeAnchor.RIGHT.snapTo(windowRect.right);
            EdgeAnchor.LEFT.offset(EdgeAnchor.RIGHT.getCoordinate() - oldRight2);
        } else {
            FastLogUtils.d("CropWindowMoveHelper", "Other cases.");
        }
        if (EdgeAnchor.TOP.isOutsideFrame(windowRect)) {
            float oldTop2 = EdgeAnchor.TOP.getCoordinate();
            EdgeAnchor.TOP.snapTo(windowRect.top);
            // Same correction vertically: bottom follows however far top was snapped, which keeps
            // the height.
            EdgeAnchor.BOTTOM.offset(EdgeAnchor.TOP.getCoordinate() - oldTop2);
        } else if (EdgeAnchor.BOTTOM.isOutsideFrame(windowRect)) {
            float oldBottom2 = EdgeAnchor.BOTTOM.getCoordinate();
            EdgeAnchor.BOTTOM.snapTo(windowRect.bottom);
            EdgeAnchor.TOP.offset(EdgeAnchor.BOTTOM.getCoordinate() - oldBottom2);
        } else {
            FastLogUtils.d("CropWindowMoveHelper", "Other cases.");
        }

    }
}
