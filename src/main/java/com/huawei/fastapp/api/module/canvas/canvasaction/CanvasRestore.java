/*
 * Pops one saved canvas state together with the holder's matching state, pairing with the save
 * action.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D restore
 *
 */
public class CanvasRestore extends BaseCanvasAction {
    @Override
    public void draw(CanvasDrawHolder holder) {
        // Android's Canvas starts at save count 1 and throws if restored past it, so an unmatched
        // restore is ignored here.
        if (holder.currentCanvas.getSaveCount() > 1) {
            holder.currentCanvas.restore();
            holder.restore();
        }
    }
}
