/*
 * A canvas operation whose apply resets the matrix held in the given CanvasHolder.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasHolder;

public class CanvasResetTransform extends CanvasOperation{

    @Override
    public void apply(CanvasHolder canvas) {
        canvas.matrix.reset();
    }
}
