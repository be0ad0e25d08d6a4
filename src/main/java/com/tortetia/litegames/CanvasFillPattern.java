/*
 * Sets a canvas fill style to an image pattern. render caches the pattern image on the
 * CanvasState, draws it once or in tiles onto a transparent bitmap the size of the canvas view,
 * and installs that bitmap as a repeating BitmapShader on the state's fill paint. The bitmap, its
 * Canvas and the image stay on the CanvasState and are reused across renders. A static map records
 * which image URL each state's image came from.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Shader;

import com.huawei.fastapp.api.module.canvas.CanvasState;
import com.huawei.fastapp.api.view.canvas.CanvasImageUtils;
import com.huawei.fastapp.api.view.canvas.CanvasPattern;
import com.huawei.fastapp.utils.FastLogUtils;

import android.text.TextUtils;

import java.util.Map;
import java.util.WeakHashMap;

public class CanvasFillPattern extends CanvasOperation{

    CanvasPattern pattern;

    /**
     * Weak keys, so an entry goes away once its CanvasState is no longer reachable; render
     * compares the stored URL with the pattern's URL to decide whether to reload the image.
     */
    private static final Map<CanvasState, String> PATTERN_IMAGE_URLS = new WeakHashMap<>();

    public CanvasFillPattern(CanvasPattern pattern) {
        this.pattern = pattern;
    }

    /**
     * 创建平铺样式Shader
     * canvasState Canvas属性
     * bitmap 图片转位图
     * patternBmp canvas转位图
     * imageURL 图片路径
     * repetition 平铺方式
     */
    private BitmapShader createPatternShader(CanvasState canvasState , Bitmap bitmap, Bitmap patternBmp, String imageURL, String repetition){
        Canvas patternCanvas = canvasState.patternCanvas;
        // The caller may pass no bitmap, so a second load from imageURL is tried here; if that
        // also gives null, no shader is made.
        if (bitmap == null) {
            bitmap = CanvasImageUtils.loadBitmap(imageURL);
        }
        if (bitmap == null) {
            return null;
        }
        float imgWidth = bitmap.getWidth();
        float imgHeight = bitmap.getHeight();
        float tempW = canvasState.canvasView.getWidth() / imgWidth;
        // Tiles needed to cover the view are the whole fits plus one for the remainder. For a
        // 1000-pixel-wide view and a 300-pixel image, 1000 / 300 = 3.33, so hcount = 4 and the
        // tiles cover 1200 pixels.
        int hcount = (int) tempW + 1;
        float tempH = canvasState.canvasView.getHeight() / imgHeight;
        int vcount = (int) tempH + 1;
        switch (repetition) {
            case "repeat":
                for (int j = 0; j < vcount; j++) {
                    for (int i = 0; i < hcount; i++) {
                        RectF destRect = new RectF();
                        destRect.left = imgWidth * i;
                        destRect.right = destRect.left + imgWidth;
                        destRect.top = imgHeight * j;
                        destRect.bottom = destRect.top + imgHeight;
                        // A null source rect draws the whole image scaled to destRect, and
                        // destRect is exactly the image size, so each tile is drawn unscaled.
                        patternCanvas.drawBitmap(bitmap, null, destRect, null);
                    }
                }
                break;
            case "repeat-x":
                for (int i = 0; i < hcount; i++) {
                    RectF destRect = new RectF();
                    destRect.left = imgWidth * i;
                    destRect.right = destRect.left + imgWidth;
                    destRect.top = 0;
                    destRect.bottom = destRect.top + imgHeight;
                    patternCanvas.drawBitmap(bitmap, null, destRect, null);
                }
                break;
            case "repeat-y":
                for (int j = 0; j < vcount; j++) {
                    RectF destRect = new RectF();
                    destRect.left = 0;
                    destRect.right = destRect.left + imgWidth;
                    destRect.top = imgHeight * j;
                    destRect.bottom = destRect.top + imgHeight;
                    patternCanvas.drawBitmap(bitmap, null, destRect, null);
                }
                break;
            case "no-repeat":
                RectF destRect = new RectF();
                destRect.left = 0;
                destRect.right = destRect.left + imgWidth;
                destRect.top = 0;
                destRect.bottom = destRect.top + imgHeight;
                patternCanvas.drawBitmap(bitmap, null, destRect, null);
                break;
            // Any other repetition value gives no shader, so render clears the fill paint's
            // shader.
            default:
                FastLogUtils.d("CanvasSetFillStyleCanvasPattern", "default repetition =" + repetition);
                return null;
        }
        // The shader samples the bitmap filled above, because render set up patternCanvas to draw
        // into patternBitmap.
        return new BitmapShader(patternBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    @Override
    public void render(CanvasState canvasState) {
        // Cached on the state: loaded while no image is held or the image URL changed, then reused by later renders.
        if (canvasState.patternImage == null
                || !TextUtils.equals(PATTERN_IMAGE_URLS.get(canvasState), this.pattern.imageUrl)) {
            //读取图片
            canvasState.patternImage = CanvasImageUtils.loadBitmap(this.pattern.imageUrl);
            PATTERN_IMAGE_URLS.put(canvasState, this.pattern.imageUrl);
        }
        // Allocated once, at the view's size on the first render, and reused after that; it is
        // erased to transparent on every render so tiles from an earlier pattern do not remain
        // under the new one.
        if (canvasState.patternBitmap == null) {
            canvasState.patternBitmap = Bitmap.createBitmap(
                    canvasState.canvasView.getWidth(),
                    canvasState.canvasView.getHeight(),
                    Bitmap.Config.ARGB_8888
            );
        }
        //清除位图内容
        canvasState.patternBitmap.eraseColor(Color.TRANSPARENT);
        if (canvasState.patternCanvas == null) {
            canvasState.patternCanvas = new Canvas(canvasState.patternBitmap);
        }
        Shader patternShader = this.createPatternShader(canvasState, canvasState.patternImage, canvasState.patternBitmap, this.pattern.imageUrl, this.pattern.repetition);
        canvasState.fillPaint.setShader(patternShader);
    }
}
