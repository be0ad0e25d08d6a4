/*
 * Sets the stroke cap on the renderer's paint when the canvas is ready: 1 selects BUTT, 2 ROUND
 * and 3 SQUARE, and any other value leaves the current cap unchanged.
 */
package com.tortetia.litegames;

import android.graphics.Paint;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class StrokeCapOp extends DefaultEnabledItem {
    private final int capType;

    public StrokeCapOp(int cap) {
        capType = cap;
    }

    @Override
    public void onCanvasReady(CanvasRenderer renderer) {
        switch (capType) {
            case 3:
                renderer.paint.setStrokeCap(Paint.Cap.SQUARE);
                break;
            case 2:
                renderer.paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 1:
                renderer.paint.setStrokeCap(Paint.Cap.BUTT);
                break;
        }
    }
}
