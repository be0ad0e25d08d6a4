/*
 * Models the four edges of a draggable rectangle inside container bounds, each enum constant
 * holding one mutable coordinate. snapToEdge moves an edge to a pointer position, clamping it to
 * the container and keeping it at least 80 units from the opposite edge, whose position it reads
 * from the other constant. Because the positions live on the enum constants, every user shares one
 * set of edges.
 */
package com.tortetia.litegames;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public enum EdgeAnchor {
    LEFT, TOP, RIGHT, BOTTOM;

    // 各边界的位置值：LEFT/RIGHT为X坐标，TOP/BOTTOM为Y坐标
    private float position = 0;

    private static float snapBottom(float currentY, @NonNull RectF limits) {
        // 不能超过容器的bottom
        float bottom = limits.bottom;
        if (!(bottom - currentY < 0.0F)) {
            // 与顶部边缘保持至少80的间距
            float topEdge = TOP.getPosition();
            bottom = currentY - 80.0F <= topEdge ? topEdge + 80.0F : currentY;
        }
        return bottom;
    }

    /**
     * Example: container left 0 and RIGHT at 300; newX 250 gives 220 because 250 + 80 reaches 300,
     * newX -10 gives 0, and newX 100 stays 100. When the container clamp applies, the spacing
     * check is skipped.
     */
    private static float snapLeft(float newX, @NonNull RectF containerBounds) {
        // 不能小于容器左边界
        float left = containerBounds.left;
        if (!(newX - left < 0.0F)) {
            // 与右侧边缘保持至少80的间距
            float rightEdge = RIGHT.getPosition();
            left = newX + 80.0F >= rightEdge ? rightEdge - 80.0F : newX;
        }
        return left;
    }

    private static float snapRight(float newX, @NonNull RectF bounds) {
        // 不能超过容器右边界
        float right = bounds.right;
        if (!(right - newX < 0.0F)) {
            // 与左侧边缘保持至少80的间距
            float leftEdgePos = LEFT.getPosition();
            right = newX - 80.0F <= leftEdgePos ? leftEdgePos + 80.0F : newX;
        }
        return right;
    }

    private static float snapTop(float newY, @NonNull RectF rect) {
        // 不能小于容器的top
        float top = rect.top;
        if (!(newY - top < 0.0F)) {
            // 与底部边缘保持至少80的间距
            float bottomEdge = BOTTOM.getPosition();
            top = newY + 80.0F >= bottomEdge ? bottomEdge - 80.0F : newY;
        }
        return top;
    }

    private void setPositionInternal(float position) {
        this.position = position;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        setPositionInternal(position);
    }

    /**
     * True when this edge lies outside rect, e.g. LEFT at -5 with rect.left 0; BOTTOM is handled
     * by the default branch.
     */
    public boolean isBeyondBounds(@NonNull RectF rect) {
        switch (this) {
            case LEFT:
                return this.position - rect.left < 0.0F;
            case TOP:
                return this.position - rect.top < 0.0F;
            case RIGHT:
                return rect.right - this.position < 0.0F;
            default:
                return rect.bottom - this.position < 0.0F;
        }
    }

    /**
     * Shifts by offset with no clamping or spacing check, so the result can sit outside the
     * container or closer than 80 to the opposite edge.
     */
    public void offsetPosition(float offset) {
        this.position += offset;
    }

    public void snapToEdge(float currentX, float currentY, @NonNull RectF bounds) {
        switch (this) {
            case LEFT:
                this.position = snapLeft(currentX, bounds);
                break;
            case TOP:
                this.position = snapTop(currentY, bounds);
                break;
            case RIGHT:
                this.position = snapRight(currentX, bounds);
                break;
            case BOTTOM:
                this.position = snapBottom(currentY, bounds);
                break;
        }
    }
}
