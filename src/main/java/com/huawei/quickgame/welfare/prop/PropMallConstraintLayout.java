/*
 * Clips this ConstraintLayout and everything its children draw to a rectangle with 16dp rounded
 * corners. Each constructor converts the radius to pixels once. onSizeChanged rebuilds the shared
 * clip path whenever the view's size changes, and dispatchDraw applies that path before the
 * children are drawn. The path stays empty until the first size change has run.
 */
package com.huawei.quickgame.welfare.prop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 圆角裁剪的道具商城布局
 *
 */
public class PropMallConstraintLayout extends ConstraintLayout {
    /**
     * Corner radius in dp; initCornerRadius scales it by the display density to get pixels.
     */
    private static final float CORNER_RADIUS_DP = 16.0f;

    private float cornerRadius;

    private Path clipPath = new Path();

    private RectF bounds = new RectF();

    public PropMallConstraintLayout(@NonNull Context context) {
        super(context);
        initCornerRadius(context);
    }

    public PropMallConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCornerRadius(context);
    }

    public PropMallConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCornerRadius(context);
    }

    private void initCornerRadius(Context context) {
        // Clears the flag that lets a ViewGroup skip its own drawing pass, so this layout is drawn
        // like an ordinary view.
        setWillNotDraw(false);
        // Converts dp to pixels, and the result stays a float: at density 3.0 it is 3.0 * 16 + 0.5
        // = 48.5 px.
        cornerRadius = context.getResources().getDisplayMetrics().density * CORNER_RADIUS_DP + 0.5f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip is applied before the children draw, so anything outside the rounded rectangle
        // is cut off.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // save the view's bounds
        bounds.set(0, 0, w, h);
        // Without this reset, each resize would add another rectangle to the old path instead of
        // replacing it.
        clipPath.reset();

        // add your round rectangle that you want your children viewgroup to be clipped to
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }
}
