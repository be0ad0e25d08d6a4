/*
 * Draws one horizontal dashed line across the full width of the view at its vertical middle. Both
 * constructors create the Paint and Path once, and every onDraw reuses them.
 */
package com.huawei.quickgame.coupon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tortetia.litegames.AppResources;

public class CouponDetailDashLineView extends View {
    private Paint paint;

    private Path path;

    public CouponDetailDashLineView(Context context) {
        super(context);
        initPaint();
    }

    public CouponDetailDashLineView(Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f);
        // The dash pattern draws 15 px, leaves a 5 px gap, and repeats along the path with no
        // phase offset.
        paint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This uses integer division, so a height of 5 puts the line at y = 2.
        int dLy = getHeight() / 2;
        // Without the reset, each draw would append another segment to the same path.
        path.reset();
        paint.setColor(getResources().getColor(AppResources.color.coupon_detail_dash_line));

        path.moveTo(0, dLy);
        path.lineTo(getWidth(), dLy);

        canvas.drawPath(path, paint);
    }
}
