/*
 * An item that adds a clockwise rectangle of the given position and size to the canvas renderer's
 * path when the canvas is ready.
 */
package com.tortetia.litegames;

import android.graphics.Path;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class RectPathShape extends DefaultEnabledItem {
    private final float left;
    private final float top;
    private final float width;
    private final float height;

    public RectPathShape(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onCanvasReady(final CanvasRenderer renderer) {
        // The renderer's last point becomes the top-left corner. For example, (10, 20, 30, 40)
        // adds a rectangle running to (40, 60).
        renderer.lastX=left;
        renderer.lastY=top;
        renderer.path.addRect(left, top, left + width, top + height, Path.Direction.CW);
    }
}
