/*
 * Installs a radial gradient shader on a paint. When the gradient has a non-zero second circle,
 * the two-circle gradient is rendered by RadialGradientUtils into a bitmap the size of the canvas,
 * and that bitmap is then used through a BitmapShader. Otherwise Android's single-circle
 * RadialGradient is used directly. Argument errors from either path are logged rather than thrown.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.api.view.canvas.CircularGradient;
import com.huawei.fastapp.api.view.canvas.RadialGradientUtils;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * RenderAction for set CanvasRenderingContext2D CircularGradient paint style
 *
 */
public class CanvasPaintStyleCircularGradient extends BaseCanvasAction{
    private final static  String TAG="CanvasSetFillStyleCircularGradient";
    private final CircularGradient gradient;
    private final boolean isStroke;

    public CanvasPaintStyleCircularGradient(CircularGradient gradient, boolean isStroke) {
        this.gradient = gradient;
        this.isStroke = isStroke;
    }


    /**
     * Renders the gradient into an ARGB_8888 bitmap sized like the current canvas and sets it on
     * paint as a clamped BitmapShader.
     */
    private void applyBitmapShader(CanvasDrawHolder holder, Paint paint, CircularGradient gradient) {
        int width = holder.currentCanvas.getWidth();
        int height = holder.currentCanvas.getHeight();
        // A zero or negative canvas size falls back to 100 by 1, so createBitmap always gets
        // positive dimensions; for example, a 0x0 canvas yields a 100x1 bitmap.
        if (width <= 0) {
            width = 100;
        }
        if (height <= 0) {
            height = 1;
        }

        // Unless both colors and positions are present, no bitmap is made and the paint keeps its
        // current shader.
        if (gradient.mColors != null && gradient.mPositions != null) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The bitmap is cleared to transparent so that pixels the gradient leaves unpainted
            // stay see-through.
            bitmap.eraseColor(Color.TRANSPARENT);

            try {
                RadialGradientUtils utils = new RadialGradientUtils();
                Canvas bitmapCanvas = new Canvas(bitmap);
                utils.drawRadialGradient(gradient.mX , gradient.mY,
                        gradient.mR, gradient.mX1 ,
                        gradient.mY1, gradient.mR1,
                        gradient.mColors, gradient.mPositions, bitmapCanvas);
            } catch (IllegalArgumentException e) {
                FastLogUtils.e(TAG, "Illegal argument : " + e.getMessage());
            }
            // This runs even when drawing failed, so in that case the paint gets the bitmap in
            // whatever state the draw left it.
            try {
                // CLAMP repeats the bitmap's edge pixels outside its bounds.
                Shader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setShader(bitmapShader);
            }catch (IllegalArgumentException e) {
                FastLogUtils.e(TAG, "Illegal argument : " + e.getMessage());
            }
        }
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        try {
            // Any non-zero coordinate or radius of the second circle selects the bitmap path. For
            // example, mX1 = mY1 = mR1 = 0 uses the plain RadialGradient around (mX, mY) with
            // radius mR.
            if (gradient.mX1 != 0 || gradient.mY1 != 0 || gradient.mR1!= 0) {
                if (isStroke) {
                    applyBitmapShader(holder, holder.fillPaint, gradient);
                } else {
                    applyBitmapShader(holder, holder.strokePaint, gradient);
                }
            } else {
                Shader shader = new RadialGradient(gradient.mX,
                        gradient.mY, gradient.mR, gradient.mColors,
                        gradient.mPositions, Shader.TileMode.CLAMP);
                if (isStroke) {
                    holder.fillPaint.setShader(shader);
                } else {
                    holder.strokePaint.setShader(shader);
                }
            }
        } catch (IllegalArgumentException e) {
            // Android's RadialGradient throws IllegalArgumentException for a non-positive radius,
            // fewer than two colors or positions that don't match the colors. The paint is then
            // left unchanged.
            FastLogUtils.e(TAG, "Illegal argument : " + e.getMessage());
        }
    }
}
