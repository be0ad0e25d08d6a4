package com.huawei.appgallery.common.media.crop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the crop page: dims everything outside the crop frame and draws the frame. The frame
 * is the largest rectangle of the target aspect ratio centred in the padded area, the same one
 * that HwGestureCropImageView crops to.
 */
public class HwCropAreaView extends View {
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cropRect = new RectF();
    private boolean showCropFrame;
    private float targetAspectRatio;

    public HwCropAreaView(Context context) {
        this(context, null);
    }

    public HwCropAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwCropAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setDimmedColor(int color) {
        dimPaint.setColor(color);
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
        invalidate();
    }

    /**
     * Width divided by height of the frame; 0 or less makes the frame fill the padded area.
     */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        invalidate();
    }

    /**
     * The frame in view coordinates, as last drawn.
     */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        HwGestureCropImageView.computeCropRect(this, targetAspectRatio, cropRect);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, width, height, dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, width, cropRect.bottom, dimPaint);
        if (showCropFrame) {
            canvas.drawRect(cropRect, framePaint);
        }
    }
}
