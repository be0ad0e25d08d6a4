/*
 * Closes the canvas holder's stream as soon as the canvas reports ready.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasHolder;

public class CanvasReleaser extends DefaultEnabledItem {
    @Override
    public void onCanvasReady(CanvasHolder canvas) {
        canvas.stream.close();
    }
}
