/*
 * Multiplies a full 2D affine matrix onto the current canvas transform, so it stacks with earlier
 * transforms.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Matrix;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

public class CanvasTransform extends BaseCanvasAction {
    private final float scaleX;
    private final float skewY;
    private final float skewX;
    private final float scaleY;
    private final float translateX;
    private final float translateY;

    public CanvasTransform(float scaleX, float skewY, float skewX, float scaleY, float translateX,
                           float translateY) {
        this.scaleX = scaleX;
        this.skewY = skewY;
        this.skewX = skewX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // Only the first save is recorded in drawDepth. CanvasSetTransForm later restores to it,
        // undoing all stacked transforms at once.
        if (holder.drawDepth == 0) {
            holder.drawDepth = holder.currentCanvas.save();
        }
        Matrix matrix = new Matrix();
        // In row-major order, x' = scaleX*x + skewX*y + translateX and y' = skewY*x + scaleY*y +
        // translateY. For example, (1,0,0,1,5,0) shifts everything right by 5.
        float[] values = {scaleX, skewX, translateX, skewY, scaleY, translateY, 0, 0, 1};
        matrix.setValues(values);
        holder.currentCanvas.concat(matrix);
    }
}
