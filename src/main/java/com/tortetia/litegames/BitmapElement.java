/*
 * Draws one bitmap, scaled into a fixed rectangle, on a canvas renderer. Its position and size are
 * set once in the constructor.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

/**
 * 代表位图元素
 */
public class BitmapElement extends DefaultEnabledItem {
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private final int posX;
    private final int posY;

    public BitmapElement(int posX, int posY, int width, int height, Bitmap bitmap) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    @Override
    public void draw(CanvasRenderer renderer) {
        if (bitmap == null) {
            return;
        }
        // The null source rect draws the whole bitmap stretched to the target. For example, posX
        // 10, posY 20 and a 50x30 size fill Rect(10, 20, 60, 50).
        renderer.canvas.drawBitmap(bitmap, null, new Rect(posX, posY, posX + width, posY + height), null);
        renderer.invalidate();
    }
}
