/*
 * A GradientDrawable that applies a style's shape, per-corner radii, stroke and fill color. After
 * its normal drawing, it lets a CanvasDrawer, when one is held, paint on top.
 */
package com.huawei.flexiblelayout;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

public class StyledDrawable extends GradientDrawable {
    private CanvasDrawer drawer;

    public void applyStyle(DrawableStyle.Style style) {
        // A null style leaves the drawable unchanged.
        if (style == null) {
            return;
        }

        setShape(style.getShape());

        DrawableStyle.Style.CornerRadius cornerRadius = style.getCornerRadius();
        // Without a corner radius, any radii set earlier stay in place.
        if (cornerRadius != null) {
            // setCornerRadii takes eight values, an x and a y radius per corner, in the order
            // top-left, top-right, bottom-right, bottom-left. Each corner's value fills both, so a
            // top-left of 8 gives {8, 8, ...}.
            setCornerRadii(new float[]{cornerRadius.getTopLeft(), cornerRadius.getTopLeft(),
                    cornerRadius.getTopRight(), cornerRadius.getTopRight(),
                    cornerRadius.getBottomRight(), cornerRadius.getBottomRight(),
                    cornerRadius.getBottomLeft(), cornerRadius.getBottomLeft()});
        }
        setStroke(style.getStrokeWidth(), style.getStrokeColor());
        setColor(style.getColor());
    }

    @Override
    public void draw(Canvas canvas) {
        // The gradient is drawn first, so anything the drawer paints appears on top of it.
        super.draw(canvas);
        if (drawer != null) {
            drawer.draw2(canvas);
        }
    }

    public interface CanvasDrawer {
        void draw2(Canvas canvas);
    }
}
