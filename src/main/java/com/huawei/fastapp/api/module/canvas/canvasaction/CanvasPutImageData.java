/*
 * Draws a stored bitmap onto the current canvas inside the rectangle given by the destination
 * offset and dirty size, then flushes the holder's layer.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D PutImageData
 *
 */
public class CanvasPutImageData extends BaseCanvasAction {
    private final int dx;
    private final int dy;
    private final int dirtyWidth;
    private final int dirtyHeight;
    private final Bitmap bitmap;

    public CanvasPutImageData(int dx, int dy, int dirtyWidth, int dirtyHeight, Bitmap bitmap) {
        this.dx = dx;
        this.dy = dy;
        this.dirtyWidth = dirtyWidth;
        this.dirtyHeight = dirtyHeight;
        this.bitmap = bitmap;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // A null bitmap draws nothing and skips the flush.
        if (bitmap == null) {
            return;
        }
        // A null source rect takes the whole bitmap and scales it to fit; for example, dx=10,
        // dy=20 with a 50x30 dirty size gives Rect(10, 20, 60, 50).
        holder.currentCanvas.drawBitmap(bitmap, null, new Rect(dx, dy, dx + dirtyWidth, dy + dirtyHeight), null);
        holder.flushLayer();
    }
}
