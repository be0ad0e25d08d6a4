/*
 * A GradientDrawable that takes its shape, per-corner radii, stroke and fill colour from a
 * ShapeConfig. An optional listener can draw onto the same canvas after the gradient itself has
 * been drawn.
 */
package com.huawei.flexiblelayout;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

public class FlexibleShapeDrawable extends GradientDrawable implements ShapeApplier {

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void apply(StyleConfig.ShapeConfig shapeConfig) {
        // A null config leaves the drawable's current appearance unchanged.
        if (shapeConfig == null) {
            return;
        }

        this.setShape(shapeConfig.getShape());

        StyleConfig.ShapeConfig.Corners backgroundCorners = shapeConfig.getCorners();
        // Without corners, any radii set earlier stay in place; each corner's single value fills
        // both its x and y slot, so every corner is a circular arc.
        if (backgroundCorners != null) {
            // x and y radius for top-left, top-right, bottom-right, bottom-left
            this.setCornerRadii(new float[] {
                    backgroundCorners.getTopLeft(),
                    backgroundCorners.getTopLeft(),
                    backgroundCorners.getTopRight(),
                    backgroundCorners.getTopRight(),
                    backgroundCorners.getBottomRight(),
                    backgroundCorners.getBottomRight(),
                    backgroundCorners.getBottomLeft(),
                    backgroundCorners.getBottomLeft()
            });
        }

        setStroke(shapeConfig.getStrokeWidth(), shapeConfig.getStrokeColor());
        setColor(shapeConfig.getColor());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The listener runs after super.draw, so whatever it paints lands on top of the shape.
        if (listener != null) {
            listener.onDraw(canvas);
        }
    }

    public interface Listener {
        void onDraw(Canvas canvas);
    }
}
