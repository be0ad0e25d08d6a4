/*
 * Mutable holder pairing a RectF and a clip RectF with two floats, offset and ratio; setters store
 * the given references directly, so later changes to a passed RectF show through the getter.
 */
package com.tortetia.litegames;

import android.graphics.RectF;

public class RectFHolder {
    private RectF rect;

    private float offset;

    private RectF clipRect;

    private float ratio;

    public RectF getRect() {
        return rect;
    }


    public float getOffset() {
        return offset;
    }

    public RectF getClipRect() {
        return clipRect;
    }

    public float getRatio() {
        return ratio;
    }


    public void setRect(RectF rect) {
        this.rect = rect;
    }


    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setClipRect(RectF clipRect) {
        this.clipRect = clipRect;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
