/*
 * Callback contract for checking canvas readiness and receiving its renderer.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public interface CanvasListener {
    boolean isCanvasReady();

    void onCanvasReady(CanvasRenderer canvasRenderer);
}
