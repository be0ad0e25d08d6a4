/*
 * Restores a render context's canvas to its previous saved state and then notifies the context.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderContext;

/**
 * CanvasRestoreHandler
 */
public class CanvasRestoreHandler extends CanvasOperation {
    @Override
    public void restoreSave(CanvasRenderContext canvasWrapper) {
        // A save count of 1 means no save is pending, so nothing is restored or reported.
        if (canvasWrapper.canvas.getSaveCount() > 1) {
            canvasWrapper.canvas.restore();
            canvasWrapper.onRestore();
        }
    }
}
