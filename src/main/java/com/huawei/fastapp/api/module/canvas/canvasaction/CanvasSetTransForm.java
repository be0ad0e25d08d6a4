/*
 * Replaces the canvas transform. State saved by an earlier transform action is restored away, and
 * a fresh save is taken with its count kept in drawDepth. Translation, scale and skew are then
 * applied on top of it.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

public class CanvasSetTransForm extends BaseCanvasAction {

    private final float scaleX;
    private final float skewY;
    private final float skewX;
    private final float scaleY;
    private final float translateX;
    private final float translateY;

    public CanvasSetTransForm(float scaleX, float skewY, float skewX, float scaleY, float translateX,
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
        // A drawDepth of 0 means no transform save is pending, so there is nothing to roll back.
        if (holder.drawDepth != 0) {
            holder.currentCanvas.restoreToCount(holder.drawDepth);
        }
        holder.drawDepth = holder.currentCanvas.save();
        // Canvas calls pre-concatenate, so the translation comes first to act in device space.
        holder.currentCanvas.translate(translateX, translateY);

        // Scale is applied only when scaleX is positive and scaleY is not negative. For example,
        // (2,0,0,2,10,20) maps the point (1,1) to (12,22).
        if (scaleX > 0 && scaleY >= 0) {
            holder.currentCanvas.scale(scaleX, scaleY);
        }
        holder.currentCanvas.skew(skewX, skewY);
        holder.flushLayer();
    }

}
