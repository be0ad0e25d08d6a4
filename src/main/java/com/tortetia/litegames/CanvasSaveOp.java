/*
 * Canvas operation that calls save on the target's field a, then invokes A() on the target.
 */
package com.tortetia.litegames;

/**
 * Saves the canvas state.
 */
public class CanvasSaveOp extends CanvasOperation {
    @Override
    public void execute(com.huawei.fastapp.api.module.canvas.a_2 canvas) {
        canvas.a.save();
        canvas.A();
    }
}
