/*
 * Mutable holder for a start padding, a top padding and two rectangles, content and window. The
 * setters store the given RectF reference as is, the rectangles start null and the paddings start
 * at 0.
 */
package com.tortetia.litegames;

import android.graphics.RectF;

public class LayoutBounds {

    private float paddingStart;

    private float paddingTop;

    private RectF contentRect;


    private RectF windowRect;

    public float getPaddingStart() {
        return paddingStart;
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public RectF getWindowRect() {
        return windowRect;
    }

    public void setWindowRect(RectF windowRect) {
        this.windowRect = windowRect;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingStart(float paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setContentRect(RectF contentRect) {
        this.contentRect = contentRect;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }
}
