/*
 * Sets the fill paint to an image pattern. draw decodes the pattern image once per holder and
 * tracks each holder's image in a weak map. It then makes sure the holder has a spare bitmap and
 * canvas the size of the canvas, clears that bitmap, and lets createPatternShader tile the image
 * onto it according to the repetition mode. The spare bitmap is finally wrapped in a repeating
 * BitmapShader on the fill paint, so spareBitmap and spareCanvas must be set up before the shader
 * is built.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.api.view.canvas.CanvasPattern;
import com.huawei.fastapp.api.view.canvas.CanvasUtil;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * RenderAction for CanvasRenderingContext2D set FillStyle with image
 *
 */
public class CanvasSetFillStyleCanvasPattern extends BaseCanvasAction {
    private static final String TAG="CanvasSetFillStyleCanvasPattern";
    /**
     * Supplies the image source and the repetition mode that are read on each draw.
     */
    CanvasPattern pattern;

    /**
     * Maps each holder to the image source its cachedBitmap was decoded from. Weak keys let an
     * entry go once its holder is collected, and the synchronized wrapper guards concurrent
     * access.
     */
    private static final Map<CanvasDrawHolder, String> CACHED_IMAGES =
            Collections.synchronizedMap(new WeakHashMap<>());

    public CanvasSetFillStyleCanvasPattern(CanvasPattern pattern) {
        this.pattern = pattern;
    }

    /**
     * Draws tiles of bitmap onto the holder's spare canvas and returns a shader over spareBitmap.
     * It returns null when no image can be decoded or the repetition mode is unknown.
     */
    private BitmapShader createPatternShader(CanvasDrawHolder holder, Bitmap bitmap,
                                             Bitmap spareBitmap, String source, String repetition) {
        Canvas bitmapCanvas = holder.spareCanvas;
        // Falls back to decoding source when no cached bitmap is passed.
        if (bitmap == null) {
            bitmap = CanvasUtil.decodeBitmap(source);
        }
        if (bitmap == null) {
            return null;
        }

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        float canvasWidth = holder.currentCanvas.getWidth();
        float canvasHeight = holder.currentCanvas.getHeight();

        // The tile counts cover the canvas plus one spare tile. For example, a 300x200 canvas and
        // a 64x64 image give xRepeat 5 and yRepeat 4, so "repeat" draws 20 tiles over 320x256.
        int xRepeat = (int) (canvasWidth / bitmapWidth) + 1;
        int yRepeat = (int) (canvasHeight / bitmapHeight) + 1;
        switch (repetition) {
            case "repeat":
                for (int i = 0; i < yRepeat; i++) {
                    for (int j = 0; j < xRepeat; j++) {
                        RectF dst = new RectF();
                        dst.left = j * bitmapWidth;
                        dst.right = dst.left + bitmapWidth;
                        dst.top = i * bitmapHeight;
                        dst.bottom = dst.top + bitmapHeight;
                        bitmapCanvas.drawBitmap(bitmap, null, dst, null);
                    }
                }
                break;
            // Draws a single tile at the origin.
            case "no-repeat":
                RectF dst = new RectF();
                dst.left = 0;
                dst.right = dst.left + bitmapWidth;
                dst.top = 0;
                dst.bottom = dst.top + bitmapHeight;
                bitmapCanvas.drawBitmap(bitmap, null, dst, null);
                break;
            // Draws one row of tiles along the top edge.
            case "repeat-x":
                for (int i = 0; i < xRepeat; i++) {
                    RectF dstRectX = new RectF();
                    dstRectX.left = i * bitmapWidth;
                    dstRectX.right = dstRectX.left + bitmapWidth;
                    dstRectX.top = 0;
                    dstRectX.bottom = dstRectX.top + bitmapHeight;
                    bitmapCanvas.drawBitmap(bitmap, null, dstRectX, null);
                }
                break;
            // Draws one column of tiles down the left edge.
            case "repeat-y":
                for (int i = 0; i < yRepeat; i++) {
                    RectF dstRectY = new RectF();
                    dstRectY.left = 0;
                    dstRectY.right = dstRectY.left + bitmapWidth;
                    dstRectY.top = i * bitmapHeight;
                    dstRectY.bottom = dstRectY.top + bitmapHeight;
                    bitmapCanvas.drawBitmap(bitmap, null, dstRectY, null);
                }
                break;
            // An unknown mode returns null, which clears the fill paint's shader in draw.
            default:
                FastLogUtils.d(TAG, "default repetition =" + repetition);
                return null;
        }
        // REPEAT tiling makes the shader repeat the whole spare bitmap beyond its bounds,
        // including its transparent areas.
        return new BitmapShader(spareBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // Decoded once and kept on the holder; later calls reuse it while it is non-null and from the same image.
        if (holder.cachedBitmap == null || !TextUtils.equals(CACHED_IMAGES.get(holder), pattern.image)) {
            // The decoded result may be null; it is stored anyway, and the next draw tries
            // decoding again because the cached bitmap is still null.
            holder.cachedBitmap = CanvasUtil.decodeBitmap(pattern.image);
            // Recording the source for each holder lets a different pattern image on the same
            // holder force a fresh decode.
            CACHED_IMAGES.put(holder, pattern.image);
        }

        // Created once at the canvas's size at that moment and reused on later draws.
        if (holder.spareBitmap == null) {
            holder.spareBitmap = Bitmap.createBitmap(holder.currentCanvas.getWidth(),
                                                     holder.currentCanvas.getHeight(), Bitmap.Config.ARGB_8888);
        }

        // Cleared on every draw so that tiles from an earlier pattern do not remain.
        holder.spareBitmap.eraseColor(Color.TRANSPARENT);
        // The spare canvas is bound to the spare bitmap once; this method never replaces the
        // bitmap, so the two stay paired.
        if (holder.spareCanvas == null) {
            holder.spareCanvas = new Canvas(holder.spareBitmap);
        }

        // A null result from createPatternShader removes any previous shader from the fill paint.
        holder.fillPaint.setShader(createPatternShader(holder,
                holder.cachedBitmap, holder.spareBitmap, pattern.image, pattern.repetition));
    }
}
