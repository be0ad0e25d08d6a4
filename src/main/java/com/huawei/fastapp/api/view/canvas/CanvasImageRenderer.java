/*
 * Draws image files or data URIs onto an Android Canvas, reusing bitmaps from a BitmapCache.
 * drawImage resolves the path, tries the cache, decodes on a miss and draws. It then offers the
 * decoded bitmap to the cache and recycles it when the cache keeps no reference to it.
 * Float.MAX_VALUE in a size argument means that size was not given.
 */
package com.huawei.fastapp.api.view.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAViewUtils;

public class CanvasImageRenderer {
    /**
     * Owned by this renderer; release recycles all of its bitmaps.
     */
    protected BitmapCache cache;
    private QASDKInstance instance;

    public CanvasImageRenderer(QASDKInstance instance) {
        this.instance = instance;
        this.cache = new BitmapCache();
    }

    /**
     * addBitmap returns true only when it stored this very bitmap. Otherwise it stored a scaled
     * copy or nothing, so the decoded bitmap has no further owner and is recycled.
     */
    private void cacheBitmap(String path, Bitmap bitmap, Float width, Float height) {
        boolean used = this.cache.addBitmap(path, bitmap, width, height);
        if (used) {
            return;
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * A null source rect draws the whole bitmap. Example: dx 10, dy 20, dwidth 100 and dheight 50
     * give the destination (10, 20, 110, 70).
     */
    private void drawBitmap(Canvas canvas, Float sx, Float sy, Float swidth, Float sheight,
            Bitmap bitmap, Paint paint, Float dx, Float dy, Float dwidth, Float dheight) {

        Rect src = null;
        RectF dst = null;

        if (swidth != Float.MAX_VALUE && sheight != Float.MAX_VALUE) {
            // Truncates the source bounds to whole bitmap pixels.
            src = new Rect(sx.intValue(), sy.intValue(),
                    (int) (sx + swidth), (int) (sy + sheight));
        }

        if (dwidth != Float.MAX_VALUE && dheight != Float.MAX_VALUE) {
            dst = new RectF(dx, dy, dx + dwidth, dy + dheight);
            canvas.drawBitmap(bitmap, src, dst, paint);
        } else {
            // Without a destination size, both bitmap dimensions go through the same width-based
            // conversion, and the image is placed at dx, dy.
            float realWidth = QAViewUtils.getRealPxByWidth(instance, bitmap.getWidth());
            float realHeight = QAViewUtils.getRealPxByWidth(instance, bitmap.getHeight());

            dst = new RectF(dx, dy, dx + realWidth, dy + realHeight);
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
    }

    /**
     * Afterwards the cache is empty and instance is null.
     */
    public void release() {
        instance = null;
        cache.recycleAll();
    }

    /**
     * 绘制图片。
     *
     * @param canvas  画布
     * @param path    path
     * @param srcX    原图的x坐标
     * @param srcY    原图的y坐标
     * @param srcW    原图的width
     * @param srcH    原图的height
     * @param paint   画笔
     * @param destX   目标x坐标
     * @param destY   目标y坐标
     * @param destW   目标width
     * @param destH   目标height
     */
    public void drawImage(Canvas canvas, String path, float srcX, float srcY,
            float srcW, float srcH, Paint paint, float destX, float destY, float destW, float destH) {
        String realPath = CanvasUtils.resolvePath(path, instance);
        // A cached copy may be scaled down, so source coordinates in original pixels take only an
        // unscaled entry.
        boolean hasSrcRect = srcW != Float.MAX_VALUE && srcH != Float.MAX_VALUE;
        // With no source rect, a cached copy at least destW x destH is enough; destination sizes
        // of Float.MAX_VALUE fall back to the unscaled-only rule.
        Bitmap cache = hasSrcRect ? this.cache.getBitmap(realPath, Float.MAX_VALUE, Float.MAX_VALUE)
                : this.cache.getBitmap(realPath, destW, destH);
        if (cache != null) {
            drawBitmap(canvas, srcX, srcY, srcW, srcH, cache, paint,
                    destX, destY, destW, destH);
            return;
        }
        // A failed resolve leaves an empty path, which decodes to null, so nothing is drawn.
        Bitmap bitmap = CanvasUtils.decodeBitmap(realPath);
        if (bitmap == null) {
            return;
        }
        drawBitmap(canvas, srcX, srcY, srcW, srcH, bitmap, paint,
                destX, destY, destW, destH);
        // Must follow drawing, since cacheBitmap may recycle the bitmap.
        cacheBitmap(realPath, bitmap, destW, destH);
    }
}
