/*
 * A FrameLayout that clips all drawing by its children to a rounded rectangle covering the whole
 * view. Each constructor converts a fixed 8 dp corner radius to pixels once. onSizeChanged
 * rebuilds the shared clip path from the new width and height, and dispatchDraw applies that path
 * before the children draw.
 */
package com.huawei.quickgame.welfare.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LimitedActivityFrameLayout extends FrameLayout {
    private static final float cornerRadiusDp = 8;
    private Path clipPath = new Path();
    private RectF bounds = new RectF();
    private float cornerRadius;

    public LimitedActivityFrameLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LimitedActivityFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LimitedActivityFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds half a pixel to the dp-to-px product and keeps the result as a float: at density
        // 3.0 this gives 8 * 3 + 0.5 = 24.5 px.
        cornerRadius = cornerRadiusDp * scale + 0.5f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping in dispatchDraw rather than onDraw is what confines the children's output to
        // the rounded shape.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        // The path is rebuilt from scratch on each size change, so the clip always matches the
        // current bounds.
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

}
