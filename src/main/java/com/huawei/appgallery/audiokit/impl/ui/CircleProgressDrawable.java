/*
 * Draws a circular progress ring: a full circle in the track color with an arc in the progress
 * color over it, starting at 12 o'clock and sweeping clockwise in proportion to progress/max.
 * onBoundsChange caches the center and an arc rectangle inset by half the stroke width, and draw
 * only reads those cached values, so bounds must be set before drawing. The setters redraw only
 * when a value actually changes.
 */
package com.huawei.appgallery.audiokit.impl.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortetia.litegames.AudioKitColor;
import com.tortetia.litegames.AudioKitDimen;

public class CircleProgressDrawable extends Drawable {

    private Paint paint;

    private int trackColor;
    private int progressColor;
    private int strokeWidth;
    private float centerX;
    private float centerY;
    private float arcLeft;
    private float arcTop;
    private float arcRight;
    private float arcBottom;
    private int max;
    private int progress;

    public CircleProgressDrawable(Context context) {
        paint = new Paint();
        strokeWidth = context.getResources().getDimensionPixelSize(AudioKitDimen.progress_stroke_width);
        trackColor = context.getResources().getColor(AudioKitColor.audio_progress_track);
        progressColor = context.getResources().getColor(AudioKitColor.audio_progress);
        paint.setAntiAlias(true);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Non-positive values are ignored, leaving the previous max in place.
        if (max <= 0) {
            return;
        }
        if (this.max != max) {
            this.max = max;
            invalidateSelf();
        }
    }

    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    public void setStrokeWidth(int strokeWidth) {
        if (this.strokeWidth != strokeWidth) {
            // Recompute the arc insets for the new width, then redraw.
            this.strokeWidth = strokeWidth;
            onBoundsChange(getBounds());
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setColor(this.trackColor);

        // The radius comes from the inset width, so circle and arc share one path; e.g. bounds
        // 0..100 with stroke 8 give an arc box of 4..96 and radius 46.
        float radius = (arcRight - arcLeft) * 0.5f;
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setColor(progressColor);
        // Float math keeps fractions, e.g. progress 30 of max 120 sweeps 90 degrees; the start
        // angle -90 is the top of the circle.
        float sweepAngle = 360.0f * progress / max;
        canvas.drawArc(new RectF(arcLeft, arcTop, arcRight, arcBottom), -90, sweepAngle, false, paint);
    }

    @Override
    public int getAlpha() {
        return this.paint.getAlpha();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.centerX = bounds.centerX();
        this.centerY = bounds.centerY();
        // Insetting by half the stroke keeps the whole stroke, which is centered on the path,
        // inside the bounds.
        this.arcTop = bounds.top + this.strokeWidth * 0.5f;
        this.arcLeft = bounds.left + this.strokeWidth * 0.5f;
        this.arcRight = bounds.right - this.strokeWidth * 0.5f;
        this.arcBottom = bounds.bottom - this.strokeWidth * 0.5f;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // The filter sits on the one shared paint, so it tints both the track and the progress
        // arc.
        this.paint.setColorFilter(colorFilter);
    }
}
