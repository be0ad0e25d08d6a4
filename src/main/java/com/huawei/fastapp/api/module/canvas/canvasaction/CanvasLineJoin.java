/*
 * Maps a numeric join code onto the stroke paint's join, and reports which codes can be used on
 * the running API level.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Paint;
import android.os.Build;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D lineJoin
 *
 */
public class CanvasLineJoin extends BaseCanvasAction{
    private final int joinType;

    public CanvasLineJoin(int joinType) {
        this.joinType = joinType;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // Code 1 is bevel, 2 is round and 3 is miter; any other code matches no case and leaves
        // the current join untouched.
        switch (joinType) {
            case 1:
                holder.strokePaint.setStrokeJoin(Paint.Join.BEVEL);
                break;
            case 2:
                holder.strokePaint.setStrokeJoin(Paint.Join.ROUND);
                break;
            case 3:
                holder.strokePaint.setStrokeJoin(Paint.Join.MITER);
                break;
            default:
                break;
        }
    }

    /**
     * Example: code 3 on API 27 reports unsupported, while codes 1 and 2 are supported on every
     * level; an unknown code such as 0 counts as supported only from API 28, where drawing it
     * changes nothing.
     */
    @Override
    public boolean isSupported() {
        // below API 28 only bevel and round joins are supported
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || joinType == 1
                || joinType == 2;
    }
}
