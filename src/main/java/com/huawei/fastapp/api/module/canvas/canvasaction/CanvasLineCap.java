/*
 * Maps a numeric line-cap code to a Paint.Cap on the stroke paint.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Paint;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * js原语linecap具体实现
 */
public class CanvasLineCap extends BaseCanvasAction {
    private final int lineCap;

    public CanvasLineCap(int lineCap) {
        this.lineCap = lineCap;
    }

    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        // 1 maps to BUTT, 2 to ROUND and 3 to SQUARE. Any other value leaves the stroke paint's
        // current cap unchanged.
        switch (lineCap) {
            case 1:
                drawHolder.strokePaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case 2:
                drawHolder.strokePaint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 3:
                drawHolder.strokePaint.setStrokeCap(Paint.Cap.SQUARE);
                break;
            default:
        }
    }
}
