/*
 * Canvas operation that narrows the clip region of the state's canvas to the state's current path.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasState;

public class CanvasClipPathStyle extends CanvasOperation {
    @Override
    public void apply(CanvasState canvasState) {
        canvasState.canvas.clipPath(canvasState.path);
    }
}
