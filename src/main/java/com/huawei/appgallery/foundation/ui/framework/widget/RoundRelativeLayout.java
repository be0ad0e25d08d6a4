/*
 * Clips a RelativeLayout and everything it draws to a rounded rectangle and can paint a shade
 * drawable over its children. draw opens the mask layers before the normal drawing pass, and
 * onLayout keeps the mask rectangle matched to the view size. onAttachedToWindow loads the shade,
 * dispatchDraw paints it and drawableStateChanged keeps its state current.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.appmarket.hiappbase.HiAppBaseDrawables;

public class RoundRelativeLayout extends RelativeLayout {
    /**
     * Mask rectangle in view coordinates; it stays empty until the first onLayout sets it to 0, 0,
     * width, height.
     */
    private final RectF bounds = new RectF();
    /**
     * Carries SRC_IN, so when the content layer is restored only pixels over the opaque mask
     * survive.
     */
    private final Paint layerPaint = new Paint();
    private final Paint maskPaint = new Paint();
    /**
     * Passed as-is to drawRoundRect in canvas units; setRectAdius replaces it.
     */
    private float cornerRadius = 8;
    /**
     * Read only in loadShadeDrawable, so a change takes effect at the next attach to a window.
     */
    private boolean shadeEnabled = true;
    private Drawable shadeDrawable;

    // Draws the rounded mask, then opens a SRC_IN layer so later drawing is clipped to it
    private void applyRoundMask(Canvas canvas) {
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
        canvas.saveLayer(bounds, layerPaint, Canvas.ALL_SAVE_FLAG);
    }

    public RoundRelativeLayout(Context context) {
        super(context);
        initPaints(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        layerPaint.setAntiAlias(true);
        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setAntiAlias(true);
        // Only the mask's alpha matters to SRC_IN, so this opaque colour never shows in the
        // result.
        maskPaint.setColor(0xffffffff);
    }

    private void updateBounds(int w, int h) {
        bounds.set(0, 0, w, h);
    }

    private void loadShadeDrawable() {
        shadeDrawable = shadeEnabled ? this.getResources().getDrawable(HiAppBaseDrawables.round_layout_shade) : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the shade lands on top of them.
        super.dispatchDraw(canvas);

        if (shadeDrawable == null) {
            return;
        }

        if (isInEditMode()) {
            return;
        }

        // Bounds are reset on every pass so the shade follows the current size.
        shadeDrawable.setBounds(0, 0, getWidth(), getHeight());
        shadeDrawable.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        applyRoundMask(canvas);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void drawableStateChanged() {
        if (shadeDrawable != null) {
            // Copies the view's drawable state into the shade, and invalidate redraws it with that
            // state.
            shadeDrawable.setState(this.getDrawableState());
            invalidate();
        }

        super.drawableStateChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return;
        }

        loadShadeDrawable();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the clip matched to the size produced by each layout.
        updateBounds(getWidth(), getHeight());
    }

    public void setRectAdius(float adiusDip) {
        cornerRadius = adiusDip;
        invalidate();
    }

    public void setShadeEnable(boolean enable) {
        this.shadeEnabled = enable;
    }
}
