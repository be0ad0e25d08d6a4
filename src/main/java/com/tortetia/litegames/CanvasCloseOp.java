/*
 * Canvas operation whose apply calls close on the canvas's f member.
 */
package com.tortetia.litegames;

public class CanvasCloseOp extends CanvasOperation {
    @Override
    public void apply(com.huawei.fastapp.api.module.canvas.a_2 canvas) {
        canvas.f.close();
    }
}
