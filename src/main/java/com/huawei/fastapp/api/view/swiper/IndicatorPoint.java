/*
 * A round dot for a swiper indicator. It draws a filled circle centred in the view, using the
 * selected paint when the view is selected and the normal paint otherwise. The view measures
 * itself as a square twice the configured size, and the circle's diameter equals that size.
 */
package com.huawei.fastapp.api.view.swiper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.huawei.fastapp.utils.PreciseMathUtils;

public class IndicatorPoint extends View {
    private Paint normalPaint;

    private Paint selectedPaint;

    private float size;

    public IndicatorPoint(Context context) {
        super(context);
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    public int getColor() {
        return normalPaint.getColor();
    }

    public int getSelectedColor() {
        return selectedPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, with size 10 the view is 20 by 20, and the circle of radius 5 sits at (10,
        // 10).
        float cx = PreciseMathUtils.divideIntByFloat(getWidth(), 2.0F);
        float cy = PreciseMathUtils.divideIntByFloat(getHeight(), 2.0F);
        Paint paint;
        if (isSelected()) {
            paint = selectedPaint;
        } else {
            paint = normalPaint;
        }

        canvas.drawCircle(cx, cy, PreciseMathUtils.divide(size, 2.0F), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming measure specs are ignored; only size decides the dimensions.
        setMeasuredDimension(Math.round(PreciseMathUtils.multiply(size, 2.0F)),
                Math.round(PreciseMathUtils.multiply(size, 2.0F)));
    }

    public void setColor(int color) {
        normalPaint.setColor(color);
    }

    public void setSelectedColor(int selectedColor) {
        selectedPaint.setColor(selectedColor);
    }

    /**
     * The new size is read on the next measure and draw.
     */
    public void setSize(float size) {
        this.size = size;
    }
}
