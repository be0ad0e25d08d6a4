/*
 * Draws a bitmap as a view background, clipped to the view's rounded border shape. draw() saves
 * the canvas, clips to the border path and restores it afterwards. Between the save and the
 * restore it chooses a path. With no style it stretches the bitmap over the bounds. With a style
 * it asks DrawableUtils for size, position and repeat, then draws the bitmap once or as tiles.
 * setBorder and setStyle supply the state read on the next draw.
 */
package com.huawei.quickcard.framework.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.quickcard.BorderUtils;
import com.huawei.quickcard.framework.border.Border;
import com.tortetia.litegames.BackgroundStyle;

/**
 * BitmapBackgroundDrawable with borderRadius
 *
 */
public class BitmapBackgroundDrawable extends BitmapDrawable implements IBorderRadiusDrawable {
    private final Context context;

    private final View view;

    private Border border;

    private BackgroundStyle style;

    /**
     * Construct a new draw with the specified bitmap.
     *
     * @param view The view
     * @param bitmap The Bitmap to draw with.
     */
    public BitmapBackgroundDrawable(@NonNull View view, Bitmap bitmap) {
        super(view.getResources(), bitmap);
        this.context = view.getContext();
        this.view = view;
    }

    /**
     * Gravity.FILL makes BitmapDrawable scale the bitmap to the full bounds; the gravity is set
     * only when it differs.
     */
    private void drawSimple(Canvas canvas) {
        if (getGravity() != Gravity.FILL) {
            setGravity(Gravity.FILL);
        }
        super.draw(canvas);
    }

    private void drawSized(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        FloatSize size = DrawableUtils.calculateSize(view, bitmap, style);

        // Both dimensions negative means no usable size from the style, so the code falls back to
        // a stretched draw; one negative dimension alone does not trigger this.
        if (size.height < 0 && size.width < 0) {
            drawSimple(canvas);
            return;
        }
        Point point = DrawableUtils.calculatePosition(view, size, style);
        Repeat repeat = DrawableUtils.calculateRepeat(style);
        // The float size is truncated to int for the destination rect, so a computed width of 99.6
        // draws 99 pixels wide.
        if (repeat.repeatX || repeat.repeatY) {
            drawTiles(size, point, repeat, bitmap, canvas);
        } else {
            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int left = 0;
            int top = 0;
            int right = (int) size.width;
            int bottom = (int) size.height;
            Rect dstRect = new Rect(left, top, right, bottom);
            dstRect.offsetTo(point.x, point.y);
            canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
        }
    }

    private void drawTiles(FloatSize size, Point point, Repeat repeat, Bitmap bitmap, Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int left = 0;
        int top = 0;
        int right = (int) size.width;
        int bottom = (int) size.height;
        Rect dstRect = new Rect(left, top, right, bottom);
        int x = point.x;
        int y = point.y;
        // shift the start so that tiles also cover the area before the position
        if (repeat.repeatX) {
            // With tile width 100, a position of 30 gives 30 % 100 - 100 = -70, so tiles land at
            // -70, 30, 130 and so on. A position of -130 gives -30, since Java's remainder keeps
            // the dividend's sign.
            if (point.x <= 0) {
                x = (int) (point.x % size.width);
            } else {
                x = (int) (point.x % size.width - size.width);
            }
        }
        if (repeat.repeatY) {
            if (point.y <= 0) {
                y = (int) (point.y % size.height);
            } else {
                y = (int) (point.y % size.height - size.height);
            }
        }
        // Tiling runs until the canvas width and height are passed; an axis that does not repeat
        // breaks after one step and keeps its single tile at the computed position.
        for (int i = x; i < w; ) {
            for (int j = y; j < h; ) {
                dstRect.offsetTo(i, j);
                canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
                j = (int) (j + size.height);
                if (!repeat.repeatY) {
                    break;
                }
            }
            i = (int) (i + size.width);
            if (!repeat.repeatX) {
                break;
            }
        }
    }

    public void setStyle(BackgroundStyle style) {
        this.style = style;
    }

    /**
     * Creates a default style on first access, which also makes later draw() calls take the sized
     * path instead of the stretched one.
     */
    public BackgroundStyle getStyle() {
        if (style == null) {
            style = new BackgroundStyle();
        }
        return style;
    }

    @Override
    public void draw(Canvas canvas) {
        // The save pairs with the restore at the end, so the border clip does not leak into
        // whatever the canvas draws next.
        canvas.save();
        Path path = BorderUtils.buildBorderPath(context, border, getBounds());
        if (path != null) {
            canvas.clipPath(path);
        }
        if (style == null) {
            drawSimple(canvas);
        } else {
            drawSized(canvas);
        }
        canvas.restore();
    }

    @Override
    public void setBorder(Border border) {
        // The comparison is by reference, so passing the same Border object again does not trigger
        // a redraw even if its contents changed.
        if (border != this.border) {
            this.border = border;
            invalidateSelf();
        }
    }
}
