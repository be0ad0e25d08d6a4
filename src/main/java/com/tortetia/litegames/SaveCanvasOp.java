/*
 * Canvas step that calls save() on the renderer's native canvas, then has the renderer apply its
 * current state.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class SaveCanvasOp extends DefaultEnabledItem{
    @Override
    public void onCanvasReady(CanvasRenderer renderer) {
        renderer.nativeCanvas.save();
        renderer.applyCurrentState();
    }
}
