/*
 * Undoes one canvas save and notifies the renderer, but never goes below the base save count of 1.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class CanvasRestoreOp extends DefaultEnabledItem {
    @Override
    public void onCanvasReady(CanvasRenderer cr) {
        if (cr.canvas.getSaveCount() > 1) {
            cr.canvas.restore();
            cr.onRestore();
        }
    }
}
