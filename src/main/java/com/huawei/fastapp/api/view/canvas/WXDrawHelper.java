package com.huawei.fastapp.api.view.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAViewUtils;

/**
 * WXDrawHelper Functions
 */
public class WXDrawHelper {

    private static final String TAG = "WXDrawHelper";

    protected WXDrawCache mDrawCache;

    private QASDKInstance mInstance;

    public WXDrawHelper(QASDKInstance instance) {
        this.mInstance = instance;
        mDrawCache = new WXDrawCache();
    }

    /**
     * cache() returns false when it does not hold this exact bitmap, either because nothing was
     * cached or because a scaled copy was. The decoded bitmap is then recycled here.
     */
    private void cacheBitmap(String src, Bitmap bitmap, Float width, Float height) {
        if (mDrawCache.cache(src, bitmap, width, height)) {
            // The bitmap itself is held by the cache.
        } else {
            // B Recycled decoded bitmap, if not cached.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private void drawBitmap(Canvas canvas, Float sx, Float sy, Float sw, Float sh, Bitmap bitmap,
                            Paint paint, Float dx, Float dy, Float dw, Float dh) {
        Rect rect = null;
        // Float.MAX_VALUE for sw or sh leaves rect null, which draws the whole bitmap.
        if (sw != Float.MAX_VALUE && sh != Float.MAX_VALUE) {
            rect = new Rect(sx.intValue(), sy.intValue(), (int) (sx + sw), (int) (sy + sh));
        }

        // Without a destination size, the bitmap is drawn at its own size, converted to real
        // pixels.
        if (dw != Float.MAX_VALUE && dh != Float.MAX_VALUE) {
            canvas.drawBitmap(bitmap, rect, new RectF(dx, dy, dx + dw, dy + dh), paint);
        } else {
            float width = QAViewUtils.getRealPxByWidth(mInstance, bitmap.getWidth());
            float height = QAViewUtils.getRealPxByWidth(mInstance, bitmap.getHeight());
            canvas.drawBitmap(bitmap, rect, new RectF(dx, dy, dx + width, dy + height), paint);
        }
    }

    public void drawImage(Canvas canvas, String src, float sx, float sy, float sw, float sh, Paint paint,
                          float dx, float dy, float dw, float dh) {
        src = CanvasUtil.resolvePath(src, mInstance);

        // The destination size decides whether a cached, possibly scaled, bitmap is good enough.
        // Source coordinates are in original pixels, so a source rectangle takes only an unscaled
        // entry.
        boolean hasSrcRect = sw != Float.MAX_VALUE && sh != Float.MAX_VALUE;
        Bitmap bitmap = hasSrcRect ? mDrawCache.get(src, Float.MAX_VALUE, Float.MAX_VALUE)
                : mDrawCache.get(src, dw, dh);
        if (bitmap != null) {
            // B Draw bitmap that in cache.
            drawBitmap(canvas, sx, sy, sw, sh, bitmap, paint, dx, dy, dw, dh);
        } else {
            // B Draw bitmap that not in cache.
            bitmap = CanvasUtil.decodeBitmap(src);
            if (null == bitmap) {
                return;
            }
            // Drawing must come before caching, because cacheBitmap may recycle the decoded
            // bitmap.
            drawBitmap(canvas, sx, sy, sw, sh, bitmap, paint, dx, dy, dw, dh);
            cacheBitmap(src, bitmap, dw, dh);
        }
    }

    public void release() {
        mInstance = null;

        // This recycles all cached bitmaps. No drawImage call may follow release().
        mDrawCache.clear();
    }
}
