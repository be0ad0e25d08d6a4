/*
 * Clips the renderer's canvas to the renderer's current path once the canvas is ready.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class ClipPathOperation extends DefaultEnabledItem {
    @Override
    public void onCanvasReady(CanvasRenderer renderer) {
        renderer.canvas.clipPath(renderer.path);
    }
}
