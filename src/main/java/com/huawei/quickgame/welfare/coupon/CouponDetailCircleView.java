/*
 * A view that draws a filled circle in a resource-defined colour, centred in its bounds, on top of
 * whatever the base View draws.
 */
package com.huawei.quickgame.welfare.coupon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tortetia.litegames.LiteGamesResources;

public class CouponDetailCircleView extends View {
    public CouponDetailCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(LiteGamesResources.Colors.couponCircleColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0.5f);
        // The radius is 12 raw pixels with no density scaling; in a 40x40 view the centre is (20,
        // 20).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12, paint);
    }
}
