/*
 * Maps a numeric alignment code onto the fill paint's text alignment.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Paint;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

public class CanvasSetTextAlign extends BaseCanvasAction {
    private final int alignMode;

    public CanvasSetTextAlign(int alignMode) {
        this.alignMode = alignMode;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // Code 1 gives left, 2 gives centre and 3 gives right; any other value falls back to left.
        // Only fillPaint is changed, so the stroke paint keeps its own alignment.
        Paint.Align alignTemp = Paint.Align.LEFT;
        switch (alignMode) {
            case 1:
                alignTemp = Paint.Align.LEFT;
                break;
            case 2:
                alignTemp = Paint.Align.CENTER;
                break;
            case 3:
                alignTemp = Paint.Align.RIGHT;
                break;
            default:
                break;
        }
        holder.fillPaint.setTextAlign(alignTemp);
    }
}
