/*
 * A ConstraintLayout that clips its children's drawing to an ellipse inscribed in its bounds,
 * which is a circle when width equals height. onSizeChanged rebuilds the oval path from the new
 * size, and dispatchDraw applies that path before the children draw.
 */
package com.huawei.quickgame.welfare.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class GiftConstraintLayout extends ConstraintLayout {
    private Path clipPath = new Path();
    private RectF bounds = new RectF();

    public GiftConstraintLayout(Context context) {
        super(context);
        setupDrawing();
    }

    public GiftConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDrawing();
    }

    public GiftConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupDrawing();
    }

    private void setupDrawing() {
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        // For a 100x60 view the oval spans 0 to 100 across and 0 to 60 down, so the corners
        // outside it are not drawn.
        clipPath.addOval(bounds, Path.Direction.CW);
    }
}
