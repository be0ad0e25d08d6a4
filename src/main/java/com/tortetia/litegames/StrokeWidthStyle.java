/*
 * A canvas style item that sets the renderer's paint stroke width, once the canvas is ready, to
 * the fixed value given at construction.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class StrokeWidthStyle extends DefaultEnabledItem{
    private final float width;

    public StrokeWidthStyle(float width){
        this.width = width;
    }

    @Override
    public void onCanvasReady(CanvasRenderer canvasRenderer){
        canvasRenderer.paint.setStrokeWidth(width);
    }

}
