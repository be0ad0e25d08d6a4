/*
 * Draws a filled circle centered in the view, on top of whatever the base View draws, using a
 * color read from the app resources on every draw call.
 */
package com.huawei.quickgame.coupon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tortetia.litegames.AppResources;

public class CouponDetailCircleView extends View {
    public CouponDetailCircleView(Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(AppResources.color.coupon_detail_circle));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0.5f);
        // The radius stays 12 px whatever the view size, so a view narrower or shorter than 24 px
        // cuts the circle off at its edges.
        float radioWidth = 12;
        float centerX = (float) getWidth() / 2;
        float centerY = (float) getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radioWidth, paint);
    }
}
