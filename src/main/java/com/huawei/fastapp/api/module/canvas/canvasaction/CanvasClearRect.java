/*
 * Erases a rectangle by drawing it with a CLEAR transfer mode on the current canvas and on the
 * layer canvas if there is one. When a view is attached, its background is then redrawn, or the
 * rectangle is redrawn with normal blending. coversView lets callers tell whether a clear spans
 * the whole view.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * js原语clearrect具体实现
 */
public class CanvasClearRect extends BaseCanvasAction {
    private final float x, y, width, height;

    public CanvasClearRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        Paint xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xferPaint.setColor(0x00000000);
        // CLEAR sets the covered pixels to fully transparent whatever the paint colour is.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        drawHolder.currentCanvas.drawRect(x, y, x + width, y + height, xferPaint);
        if (drawHolder.layerCanvas != null) {
            drawHolder.layerCanvas.drawRect(x, y, x + width, y + height, xferPaint);
        }
        if (drawHolder.view != null) {
            Drawable background = drawHolder.view.getBackground();
            if (background != null) {
                // Redrawing the background fills the canvas again, and the early return skips
                // flushLayer in this case.
                background.draw(drawHolder.currentCanvas);
                return;
            } else {
                // The xfermode is removed so this second draw blends normally with the same fully
                // transparent colour.
                xferPaint.setXfermode(null);
                drawHolder.currentCanvas.drawRect(x, y, x + width, y + height, xferPaint);
            }
        }
        drawHolder.flushLayer();
    }

    /**
     * True only when the rectangle starts at the origin and is at least as large as the view. For
     * example, (0, 0, 100, 50) on a 100×50 view returns true, but (1, 0, 100, 50) returns false.
     */
    public boolean coversView(View view) {
        return x == 0 && y == 0 && width >= view.getWidth() && height >= view.getHeight();
    }
}
