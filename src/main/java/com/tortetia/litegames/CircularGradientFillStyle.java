/*
 * Sets a circular gradient as the shader of the renderer's fill or stroke paint once the canvas is
 * ready. A gradient whose second circle is all zero becomes a plain RadialGradient on the first
 * circle. Any other gradient is painted by CircularGradientPainter into a bitmap the size of the
 * view, and that bitmap then becomes a clamped BitmapShader. Illegal gradient arguments are logged
 * rather than thrown.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;
import com.huawei.fastapp.api.view.canvas.CircularGradient;
import com.huawei.fastapp.api.view.canvas.CircularGradientPainter;
import com.huawei.fastapp.utils.FastLogUtils;

public class CircularGradientFillStyle extends DefaultEnabledItem {
    private final CircularGradient gradient;
    private final boolean isFill;

    public CircularGradientFillStyle(CircularGradient gradient, boolean isFill) {
        this.gradient = gradient;
        this.isFill = isFill;
    }

    private void applyGradientShader(CanvasRenderer canvasRenderers, Paint paint, CircularGradient gradient) {
        int width = canvasRenderers.view.getWidth();
        int height = canvasRenderers.view.getHeight();
        // Unmeasured views report 0, and Bitmap.createBitmap rejects non-positive sizes, so a 0x0
        // view gets a 100x1 bitmap.
        width = width > 0 ? width : 100;
        height = height > 0 ? height : 1;
        // If either array is null, no bitmap is made and the paint keeps its current shader.
        if (gradient.mColors != null && gradient.mPositions != null) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0);
            try {
                CircularGradientPainter gradientDrawer = new CircularGradientPainter();

                Canvas canvas = new Canvas(bitmap);
                gradientDrawer.drawGradient(gradient.mX, gradient.mY, gradient.mR, gradient.mX1, gradient.mY1, gradient.mR1, gradient.mColors, gradient.mPositions, canvas);
            } catch (IllegalArgumentException e2) {
                FastLogUtils.e("CanvasSetFillStyleCircularGradient", "Illegal argument : " + e2.getMessage());
            }
            // This runs even if drawing failed, so the shader is then the bitmap that
            // eraseColor(0) cleared to transparent.
            try {
                paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            } catch (IllegalArgumentException e2) {
                FastLogUtils.e("CanvasSetFillStyleCircularGradient", "Illegal argument : " + e2.getMessage());
            }
        }
    }

    @Override
    public void onCanvasReady(CanvasRenderer canvasRenderers) {
        try {
            // The exact-zero test picks the single-circle path; for example, mX1=0, mY1=0, mR1=5
            // goes to the bitmap path instead.
            if (gradient.mX1 == 0.0f && gradient.mY1 == 0.0f && gradient.mR1 == 0.0f) {
                // RadialGradient throws IllegalArgumentException for mismatched or too-short color
                // and position arrays; the catch below handles it.
                RadialGradient sweepGradient = new RadialGradient(gradient.mX, gradient.mY, gradient.mR, gradient.mColors, gradient.mPositions, Shader.TileMode.CLAMP);
                Paint paint = isFill ? canvasRenderers.fillPaint : canvasRenderers.strokePaint;
                paint.setShader(sweepGradient);
            } else {
                applyGradientShader(canvasRenderers, isFill ? canvasRenderers.fillPaint : canvasRenderers.strokePaint, gradient);
            }
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("CanvasSetFillStyleCircularGradient", "Illegal argument : " + e.getMessage());
        }
    }
}
