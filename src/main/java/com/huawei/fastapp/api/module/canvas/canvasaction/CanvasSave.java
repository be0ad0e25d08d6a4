/*
 * Pushes the canvas's matrix and clip and the holder's own state together, so a later restore can
 * pop both.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D save
 *
 */
public class CanvasSave extends BaseCanvasAction {
    @Override
    public void draw(CanvasDrawHolder holder) {
        holder.currentCanvas.save();
        holder.save();
    }
}
