// Stand-in for the UI widget SDK's HwLoadingDrawableImpl: an indeterminate loading spinner, a
// three-quarter ring of the given colour that turns while the drawable is running.
package com.huawei.uikit.hwprogressbar.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class HwLoadingDrawableImpl extends Drawable implements Animatable {
    private static final long TURN_MILLIS = 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private long startTime = -1L;

    public HwLoadingDrawableImpl(Resources resources, int size, int color) {
        this.size = size;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Math.max(2f, size / 12f));
        paint.setColor(color);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float inset = paint.getStrokeWidth() / 2f;
        RectF oval = new RectF(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
        float angle = 0f;
        if (startTime >= 0) {
            angle = 360f * ((SystemClock.uptimeMillis() - startTime) % TURN_MILLIS) / TURN_MILLIS;
            invalidateSelf();
        }
        canvas.drawArc(oval, angle, 270f, false, paint);
    }

    @Override
    public void start() {
        if (startTime < 0) {
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        startTime = -1L;
    }

    @Override
    public boolean isRunning() {
        return startTime >= 0;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
