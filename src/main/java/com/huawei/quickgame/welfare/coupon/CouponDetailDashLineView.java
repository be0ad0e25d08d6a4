/*
 * A view that draws a horizontal dashed line across its full width at its vertical middle. init
 * builds a reusable anti-aliased stroke paint and path once. onDraw resets the path, sets the
 * colour from resources and redraws, so each draw uses the current size.
 */
package com.huawei.quickgame.welfare.coupon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tortetia.litegames.LiteGamesResources;

public class CouponDetailDashLineView extends View {
    private Paint dashPaint;
    private Path linePath;

    public CouponDetailDashLineView(Context context) {
        super(context);
        init();
    }

    public CouponDetailDashLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(0.5f);
        // Each dash is 15 px followed by a 5 px gap, repeating every 20 px from phase 0.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{15f, 5f}, 0));
        linePath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: a height of 5 puts the line at y = 2.
        int middleHeight = getHeight() / 2;
        // Without the reset, each draw would add another segment to the same path.
        linePath.reset();
        dashPaint.setColor(getResources().getColor(LiteGamesResources.Colors.dashLineColor));
        linePath.moveTo(0, middleHeight);
        linePath.lineTo(getWidth(), middleHeight);
        canvas.drawPath(linePath, dashPaint);
    }
}
