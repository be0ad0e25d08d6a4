package com.huawei.quickgame.welfare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 自定义一个圆角矩形布局
 *
 */
public class RoundedConstraintLayout extends ConstraintLayout {

    /**
     * In pixels, not dp, so the rounding does not scale with screen density.
     */
    private float cornerRadius = 500f; // 明确指定单位为像素
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();

    /**
     * 构造函数
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public RoundedConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 构造函数
     * @param context context
     * @param attrs attrs
     */
    public RoundedConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 构造函数
     * @param context context
     */
    public RoundedConstraintLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Sets the view to draw itself, not just its children.
     */
    private void init() {
        // 启用自绘制
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip is set before super, so children are drawn inside the rounded rect. The view's
        // own background is drawn before dispatchDraw and is not clipped.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The path is built here from the current size and cornerRadius, and again by setCornerRadius.
        super.onSizeChanged(w, h, oldw, oldh);
        // 设置裁剪区域
        clipRect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    /**
     *  可动态设置圆角半径 setCornerRadius
     * @param radius radius
     */
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        invalidate();
    }
}
