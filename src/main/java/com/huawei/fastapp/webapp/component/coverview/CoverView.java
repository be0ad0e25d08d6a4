package com.huawei.fastapp.webapp.component.coverview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Host view of a cover-view component: a frame that draws its four borders, clips its content to
 * the rounded corners and hands touches to the component's gesture detector.
 */
public class CoverView extends FrameLayout {
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private final Paint borderPaint = new Paint();

    private CoverViewAttribute border;

    private GestureDetector gestureDetector;

    private float cornerRadius;

    public CoverView(Context context) {
        super(context);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.FILL);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
    }

    /**
     * Takes the first number of a border-radius value, e.g. "8px 4px" gives 8, as the corner
     * radius in pixels that the content is clipped to.
     */
    public void setCornerRadius(String radius) {
        Matcher matcher = NUMBER.matcher(radius == null ? "" : radius);
        cornerRadius = matcher.find() ? Float.parseFloat(matcher.group()) : 0;
        setClipToOutline(cornerRadius > 0);
        invalidateOutline();
    }

    /**
     * Sets the borders to draw; redraws at once when invalidate is true.
     */
    public void updateAttribute(CoverViewAttribute attribute, boolean invalidate) {
        border = attribute;
        if (invalidate) {
            invalidate();
        }
    }

    public void setGestureDetected(GestureDetector detector) {
        gestureDetector = detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (gestureDetector != null) {
            handled |= gestureDetector.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (border == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        drawSide(canvas, border.borderColorLeft, 0, 0, border.borderWidthLeft, height);
        drawSide(canvas, border.borderColorTop, 0, 0, width, border.borderWidthTop);
        drawSide(canvas, border.borderColorRight, width - border.borderWidthRight, 0, width, height);
        drawSide(canvas, border.borderColorBottom, 0, height - border.borderWidthBottom, width, height);
    }

    private void drawSide(Canvas canvas, int color, float left, float top, float right, float bottom) {
        if (right <= left || bottom <= top) {
            return;
        }
        borderPaint.setColor(color);
        canvas.drawRect(left, top, right, bottom, borderPaint);
    }
}
