/*
 * Canvas operation that calls reset on the renderer's matrix field when applied.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class ResetMatrixOperation extends DefaultEnabledItem {
    @Override
    public void apply(CanvasRenderer canvasRenderer) {
        canvasRenderer.matrix.reset();
    }
}
