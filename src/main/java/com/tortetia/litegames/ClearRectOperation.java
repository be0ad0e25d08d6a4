/*
 * Canvas operation that erases a rectangle to full transparency on the draw state's main canvas
 * and, when present, its secondary canvas. When a host view exists, it then either paints that
 * view's background drawable onto the main canvas or redraws the rectangle with plain transparent
 * paint. coversView lets callers check whether the rectangle spans a whole view.
 */
package com.tortetia.litegames;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.fastapp.api.module.canvas.CanvasDrawState;

public class ClearRectOperation extends CanvasOperation {

    private final float left;
    private final float top;
    private final float width;
    private final float height;

    public ClearRectOperation(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(CanvasDrawState nodeData) {
        Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode zeroes both color and alpha of the covered pixels, whatever the paint color
        // is.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The right and bottom edges come from the size, e.g. left 10 and width 30 give right 40.
        float right = this.left + this.width;
        float bottom = this.top + this.height;
        nodeData.canvas.drawRect(this.left, this.top, right, bottom, clearPaint);
        Canvas secondaryCanvas = nodeData.secondaryCanvas;
        if (secondaryCanvas != null) {
            secondaryCanvas.drawRect(this.left, this.top, right, bottom, clearPaint);
        }

        if (nodeData.hostView != null) {
            Drawable drawable = nodeData.hostView.getBackground();
            if (drawable != null) {
                drawable.draw(nodeData.canvas);
                // On this path the background drawable is drawn and the method returns before
                // afterDraw.
                return;
            } else {
                // With the xfermode removed, the transparent paint draws in the default blending
                // mode.
                clearPaint.setXfermode(null);
                nodeData.canvas.drawRect(this.left, this.top, right, bottom, clearPaint);
            }
        }
        nodeData.afterDraw();
    }

    /**
     * Example: a rectangle (0, 0, 1080, 1920) covers a 1080x1920 view, while any nonzero left or
     * top does not.
     */
    public boolean coversView(View view) {
        return left == 0f && top == 0f && width >= view.getWidth() && height >= view.getHeight();
    }
}
