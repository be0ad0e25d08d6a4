/*
 * Clips this FrameLayout and all its child drawing to a rectangle with 20dp rounded corners. The
 * constructors compute the pixel radius once. onSizeChanged rebuilds the clip path for the new
 * width and height. dispatchDraw applies the path before the children draw, so the clip follows
 * every resize.
 */
package com.huawei.quickgame.welfare.voucher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 代金券任务圆角布局
 *
 */
public class VouchersTaskFrameLayout extends FrameLayout {

    /**
     * 20dp here, compared with 16dp in the prop mall layout; only the constant differs.
     */
    private static final float CORNER_RADIUS_DP = 20.0f;

    private float cornerRadius;

    private Path clipPath = new Path();

    private RectF bounds = new RectF();

    public VouchersTaskFrameLayout(@NonNull Context context) {
        super(context);
        initCornerRadius(context);
    }

    public VouchersTaskFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCornerRadius(context);
    }

    public VouchersTaskFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCornerRadius(context);
    }

    private void initCornerRadius(Context context) {
        // Clears the flag that lets a ViewGroup skip its own drawing pass.
        setWillNotDraw(false);
        // A float pixel radius: at density 2.0 it is 2.0 * 20 + 0.5 = 40.5 px.
        cornerRadius = context.getResources().getDisplayMetrics().density * CORNER_RADIUS_DP + 0.5f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path must already have been built by onSizeChanged; before that it is empty.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // save the view's bounds
        bounds.set(0, 0, w, h);
        // Clears the previous rounded rectangle so the path holds only the current bounds.
        clipPath.reset();
        // add your round rectangle that you want your children viewgroup to be clipped to
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }
}
