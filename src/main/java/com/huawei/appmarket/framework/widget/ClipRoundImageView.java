/*
 * Draws the drawable's bitmap scaled to cover the whole view and clipped to a rounded rectangle.
 * Each onDraw first derives a horizontal offset and a scale from the measured size and the bitmap
 * size. drawImage then paints a rounded mask into an offscreen layer and composites the scaled,
 * shifted bitmap onto it with SRC_IN, so bitmap pixels show only inside the mask. offsetX and
 * scale are shared state that onDraw writes just before drawImage reads them.
 */
package com.huawei.appmarket.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tortetia.litegames.Logger4;
import com.huawei.gamebox.R;

public class ClipRoundImageView extends ImageView {
    private static final String TAG = "ClipRoundImageView";
    float offsetX;
    private Paint paint = new Paint();
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    float scale;
    private int imageWidth;
    private int imageHeight;
    private Bitmap roundBitmap;

    /**
     * Radius in pixels for all four corners; it stays 0, giving square corners, when no attributes
     * are passed or the attribute is absent.
     */
    private int cornerRadius;

    public ClipRoundImageView(Context context) {
        this(context, null);
    }

    public ClipRoundImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ClipRoundImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ClipRoundImageView, defStyleAttr, 0);
            try {
                this.cornerRadius = typedArray.hasValue(R.styleable.ClipRoundImageView_cornerRadius) ? typedArray.getDimensionPixelSize(R.styleable.ClipRoundImageView_cornerRadius, 0) : 0;
            } catch (RuntimeException e) {
                Logger4.error(TAG, "CropRightRoundImageView init(AttributeSet attrs) " + e.getMessage());
            } catch (Throwable throwable) {
                if (typedArray != null) {
                    typedArray.recycle();
                }
                throw throwable;
            }
            // Also reached after a logged RuntimeException, so the array is recycled on every
            // path; the Throwable branch recycles before rethrowing.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private Bitmap createRoundBitmap(int width, int height) {
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        int radius = this.cornerRadius;
        // Path.addRoundRect takes an x and a y radius for each of the four corners, hence eight
        // equal entries.
        float[] radii = {((float) radius), (float) radius, (float) radius, (float) radius, (float) radius, (float) radius, (float) radius, (float) radius};
        Path path = new Path();
        path.addRoundRect(new RectF(0.0f, 0.0f, (float) width, (float) height), radii, Path.Direction.CW);
        Paint maskPaint = new Paint(1);
        maskPaint.setColor(-16711936);
        canvas.drawPath(path, maskPaint);
        return createBitmap;
    }

    private void drawImage(Canvas canvas, int width, int height) {
        // The offscreen layer makes SRC_IN composite against the mask alone rather than against
        // whatever the parent already drew on this canvas.
        int saveLayer = canvas.saveLayer(0.0f, 0.0f, (float) width, (float) height, null, 31);
        this.roundBitmap = createRoundBitmap(width, height);
        canvas.drawBitmap(this.roundBitmap, 0.0f, 0.0f, this.paint);
        this.paint.setXfermode(this.xfermode);
        Matrix matrix = new Matrix();
        float f = this.scale;
        matrix.setScale(f, f);
        matrix.postTranslate(-this.offsetX, 0.0f);
        if (getDrawable() instanceof BitmapDrawable) {
            canvas.drawBitmap(((BitmapDrawable) getDrawable()).getBitmap(), matrix, this.paint);
        }
        // Cleared because the same paint is reused, so the mask is drawn with normal blending on
        // the next frame.
        this.paint.setXfermode(null);
        canvas.restoreToCount(saveLayer);
    }

    private float calculateScale() {
        if (this.imageHeight == 0 && this.imageWidth == 0) {
            return 1.0f;
        }
        // Takes the larger ratio so the bitmap covers both sides: a 200-wide, 100-high view with a
        // 100x100 bitmap gives max(100/100, 200/100) = 2, and the 200x200 result overflows
        // vertically.
        return Math.max(((float) getMeasuredHeight()) / ((float) this.imageHeight), ((float) getMeasuredWidth()) / ((float) this.imageWidth));
    }

    protected float calculateOffset() {
        // imageWidth and imageHeight keep their previous values when the drawable is not a
        // BitmapDrawable.
        if (getDrawable() != null && (getDrawable() instanceof BitmapDrawable)) {
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            this.imageWidth = bitmap.getWidth();
            this.imageHeight = bitmap.getHeight();
        }
        // If the height ratio does not exceed the width ratio, the scaled image already spans the
        // width and needs no shift; the extra height is cut at the bottom because drawing starts
        // at y 0.
        if (((float) getMeasuredHeight()) / ((float) this.imageHeight) <= ((float) getMeasuredWidth()) / ((float) this.imageWidth)) {
            return 0.0f;
        }
        float measuredHeight = (((float) getMeasuredHeight()) / ((float) this.imageHeight)) * ((float) this.imageWidth);
        // Centres the horizontal overflow: a 100-wide, 200-high view with a 100x100 bitmap gives
        // ratio 2, scaled width 200 and offset (200 - 100) / 2 = 50.
        this.offsetX = measuredHeight > ((float) getMeasuredWidth()) ? (measuredHeight - ((float) getMeasuredWidth())) / 2.0f : 0.0f;
        return this.offsetX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Must run before calculateScale, because calculateOffset refreshes the imageWidth and
        // imageHeight that calculateScale divides by.
        this.offsetX = calculateOffset();
        this.scale = calculateScale();
        drawImage(canvas, getMeasuredWidth(), getMeasuredHeight());
    }
}
