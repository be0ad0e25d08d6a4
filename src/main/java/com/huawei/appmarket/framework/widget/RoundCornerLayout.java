package com.huawei.appmarket.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.gamebox.R;

/**
 * RelativeLayout whose content is clipped to rounded corners: "radius" sets all four, and each
 * corner's own attribute overrides it; "clipEnabled" false turns the clipping off.
 */
public class RoundCornerLayout extends RelativeLayout {
    private final float[] radii = new float[8];

    private final Path clipPath = new Path();

    private final RectF bounds = new RectF();

    private boolean clipEnabled = true;

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
            try {
                float radius = ta.getDimension(R.styleable.RoundCornerLayout_radius, 0f);
                setCorner(0, ta.getDimension(R.styleable.RoundCornerLayout_leftTopRadius, radius));
                setCorner(1, ta.getDimension(R.styleable.RoundCornerLayout_rightTopRadius, radius));
                setCorner(2, ta.getDimension(R.styleable.RoundCornerLayout_rightBottomRadius, radius));
                setCorner(3, ta.getDimension(R.styleable.RoundCornerLayout_leftBottomRadius, radius));
                clipEnabled = ta.getBoolean(R.styleable.RoundCornerLayout_clipEnabled, true);
            } finally {
                ta.recycle();
            }
        }
    }

    /**
     * @param corner 0 top left, 1 top right, 2 bottom right, 3 bottom left (the order of Path's
     *     radii).
     */
    private void setCorner(int corner, float radius) {
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
    }

    /**
     * Rounds all four corners with the given radius, in pixels.
     */
    public void setRadius(float radius) {
        setRadius(radius, radius, radius, radius);
    }

    /**
     * Rounds each corner with its own radius, in pixels: top left, top right, bottom right,
     * bottom left.
     */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCorner(0, topLeft);
        setCorner(1, topRight);
        setCorner(2, bottomRight);
        setCorner(3, bottomLeft);
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        invalidate();
    }

    private boolean hasCorners() {
        for (float r : radii) {
            if (r > 0f) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!clipEnabled || !hasCorners()) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
