/*
 * A ConstraintLayout that clips its children to a rounded rectangle. onSizeChanged rebuilds the
 * clip path for the new bounds, setCornerRadius rebuilds it for a new radius, and dispatchDraw
 * clips to it before the children draw. The default radius of 500 produces fully rounded ends on
 * typical sizes.
 */
package com.huawei.quickgame.coupon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 按圆角裁剪内容的 ConstraintLayout
 */
public class RoundedConstraintLayout extends ConstraintLayout {
    /**
     * 圆角大小
     */
    private float cornerRadius = 500;
    /**
     * 裁剪区域
     */
    private Path clipPath = new Path();
    /**
     * 矩形范围
     */
    private RectF clipRect = new RectF();

    public RoundedConstraintLayout(Context context) {
        super(context);
        init();
    }

    public RoundedConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ViewGroups skip their own drawing by default, and clearing that flag keeps this view in
        // the draw pass.
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping before super draws the children keeps all child content inside the rounded
        // outline.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
      // 生成圆角裁剪区域
        clipRect.set(0, 0, w, h);
        clipPath.reset();
        // The path covers the full w × h bounds, with the current radius on every corner.
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    /**
     * 外部设置圆角弧度
     *
     * @param radius 圆角半径
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        clipPath.reset();
        // Reuses the last-known bounds, so a radius set before the first layout takes effect once
        // onSizeChanged fills clipRect. invalidate() redraws with the new shape.
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        invalidate();
    }
}
