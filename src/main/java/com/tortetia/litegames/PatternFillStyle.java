/*
 * A canvas fill style that turns a pattern, made of an image key and a repetition mode, into a
 * shader on the renderer's paint. onCanvasReady lazily decodes the source image and allocates a
 * view-sized ARGB bitmap with a canvas drawing into it. It clears that bitmap, tiles the image
 * into it according to the repetition, and installs a REPEAT BitmapShader over it. The source,
 * bitmap and canvas are cached on the renderer and reused by later calls.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;
import com.huawei.fastapp.api.view.canvas.CanvasUtils;
import com.huawei.fastapp.api.view.canvas.StringPair;
import com.huawei.fastapp.utils.FastLogUtils;

public class PatternFillStyle extends DefaultEnabledItem {
    /**
     * first is used as the image key to decode, and second as the repetition mode.
     */
    StringPair pattern;

    public PatternFillStyle(StringPair pattern) {
        this.pattern = pattern;
    }

    // Draws the pattern image onto the renderer's canvas and returns a shader over the target bitmap.
    private BitmapShader getBitmapShader(CanvasRenderer renderer, Bitmap src, Bitmap dst, String srcKey, String repetition) {
        // Tiles are drawn through renderer.canvas, which onCanvasReady binds to patternBitmap when
        // it creates the canvas; the same bitmap is passed in as dst.
        Canvas canvas1 = renderer.canvas;
        Bitmap imageRes = src;
        if (imageRes == null) {
            imageRes = CanvasUtils.decodeBitmap(srcKey);
        }
        if (imageRes == null) {
            return null;
        }
        float bitmapWidth = imageRes.getWidth();
        float bitmapHeight = imageRes.getHeight();
        float canvasWidth = renderer.view.getWidth();
        float canvasHeight = renderer.view.getHeight();
        // The extra one covers a partial tile at the edge. Example: a 500 px view with a 120 px
        // image gives 4 + 1 = 5 columns, reaching 600 px.
        int columnCount = (int)(canvasWidth / bitmapWidth) + 1;
        int rowCount = (int)(canvasHeight / bitmapHeight) + 1;
        float x;
        float y;
        RectF rectF;
        switch (repetition) {
            case "repeat":
                for(int i = 0; i < rowCount; ++i) {
                    y = (float)i * bitmapHeight;

                    for(int j = 0; j < columnCount; ++j) {
                        x = (float)j * bitmapWidth;
                        rectF = new RectF(x, y, x + bitmapWidth, y + bitmapHeight);
                        canvas1.drawBitmap(imageRes, null, rectF, null);
                    }
                }
                break;
            // A single tile is drawn at the top-left corner at the image's natural size.
            case "no-repeat":
                rectF = new RectF();
                rectF.left = 0.0F;
                rectF.right = bitmapWidth + 0.0F;
                rectF.top = 0.0F;
                rectF.bottom = 0.0F + bitmapHeight;
                canvas1.drawBitmap(imageRes, null, rectF, null);
                break;
            case "repeat-x":
                for(int i = 0; i < columnCount; ++i) {
                    x = (float)i * bitmapWidth;
                    rectF = new RectF(x, 0.0F, x + bitmapWidth, 0.0F + bitmapHeight);
                    canvas1.drawBitmap(imageRes, null, rectF, null);
                }
                break;
            case "repeat-y":
                for(int i = 0; i < rowCount; ++i) {
                    y = (float)i * bitmapHeight;
                    rectF = new RectF(0.0F, y, 0.0F + bitmapWidth, y + bitmapHeight);
                    canvas1.drawBitmap(imageRes, null, rectF, null);
                }
                break;
            default:
                // An unrecognised repetition yields a null shader, and passing null to setShader
                // removes the paint's shader.
                FastLogUtils.d("CanvasSetFillStyleCanvasPattern", "default repetition =" + repetition);
                return null;
        }

        // The shader samples dst, which already holds the drawn tiles, not the source image.
        // REPEAT then tiles that bitmap again beyond its own bounds.
        return new BitmapShader(dst, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    @Override
    public void onCanvasReady(CanvasRenderer renderer) {
        if (renderer.patternSource == null) {
            // Decoded only once per renderer; later calls reuse the cached source even if this
            // pattern's key differs.
            renderer.patternSource = CanvasUtils.decodeBitmap(this.pattern.first);
        }

        if (renderer.patternBitmap == null) {
            // The bitmap is sized from the view on first use and is not resized on later calls.
            renderer.patternBitmap = Bitmap.createBitmap(renderer.view.getWidth(), renderer.view.getHeight(), Bitmap.Config.ARGB_8888);
        }

        // Clears to fully transparent so tiles from a previous call do not remain in the reused
        // bitmap.
        renderer.patternBitmap.eraseColor(0);
        if (renderer.canvas == null) {
            renderer.canvas = new Canvas(renderer.patternBitmap);
        }

        Paint patternPaint = renderer.paint;
        patternPaint.setShader(this.getBitmapShader(renderer, renderer.patternSource, renderer.patternBitmap, this.pattern.first, this.pattern.second));
    }
}
