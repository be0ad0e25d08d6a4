/*
 * Binds a view by swapping its background for a StyledDrawable built from JSON settings, and
 * restores the earlier background on unbind. Style.from reads the shape, fill color, stroke color
 * and width, and the corner radii, and turns the dp sizes into pixels through UIUtils. A missing
 * or unreadable color falls back to transparent. One instance holds a single saved background, so
 * bindData and unbindView go in pairs for one view.
 */
package com.huawei.flexiblelayout;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.css.adapter.value.integrate.util.UIUtils;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.ViewDataBinder;

import org.json.JSONObject;

/**
 * The "border" effect: gives the view a background of the shape, fill, stroke and corners its
 * settings name, and puts the old background back when unbound. Sizes are in dp, colors in
 * "#RRGGBB" or "#AARRGGBB".
 */
public class DrawableStyle implements ViewDataBinder {

    /**
     * The background from before bindData; unbindView puts it back and then clears it.
     */
    private Drawable previousBackground;

    @Override
    public void bindData(View view, JSONObject data) {
        // Without a view or data nothing is saved and the view is left as it is.
        if (view == null || data == null) {
            return;
        }
        previousBackground = view.getBackground();
        StyledDrawable drawable = new StyledDrawable();
        drawable.applyStyle(Style.from(view, data));
        view.setBackground(drawable);
    }

    @Override
    public void unbindView(View view) {
        if (view != null) {
            view.setBackground(previousBackground);
        }
        previousBackground = null;
    }

    /**
     * The look read from the effect's settings. Missing settings give a transparent rectangle.
     */
    public static class Style {
        /**
         * These defaults give a transparent rectangle with no stroke.
         */
        private int shape = GradientDrawable.RECTANGLE;
        private int color = Color.TRANSPARENT;
        private int strokeWidth = 0;
        private int strokeColor = Color.TRANSPARENT;
        private CornerRadius cornerRadius;

        static Style from(@NonNull View view, @NonNull JSONObject data) {
            Style style = new Style();
            // optString gives an empty string for a missing key; that, like any unknown name,
            // keeps the rectangle.
            String shape = data.optString("shape");
            if ("oval".equals(shape)) {
                style.shape = GradientDrawable.OVAL;
            } else if ("line".equals(shape)) {
                style.shape = GradientDrawable.LINE;
            } else if ("ring".equals(shape)) {
                style.shape = GradientDrawable.RING;
            }
            style.color = parseColor(data.optString("color"), Color.TRANSPARENT);
            style.strokeColor = parseColor(data.optString("stroke-color"), Color.TRANSPARENT);
            // optInt gives 0 for a missing key, so there is no stroke.
            style.strokeWidth = UIUtils.dpToPx(view.getContext(), data.optInt("stroke-width"));
            // The shared radius is each corner's fallback: {"radius":8,"top-left-radius":0} gives
            // 0 for the top-left corner and 8 dp for the other three, before conversion to pixels.
            int radius = data.optInt("radius");
            style.cornerRadius = new CornerRadius(
                    px(view, data.optInt("top-left-radius", radius)),
                    px(view, data.optInt("top-right-radius", radius)),
                    px(view, data.optInt("bottom-right-radius", radius)),
                    px(view, data.optInt("bottom-left-radius", radius)));
            return style;
        }

        /**
         * Converts dp to pixels and widens the result to the float that CornerRadius takes.
         */
        private static float px(View view, int dp) {
            return UIUtils.dpToPx(view.getContext(), dp);
        }

        private static int parseColor(String value, int defaultColor) {
            // An empty or missing value gives the default without logging.
            if (TextUtils.isEmpty(value)) {
                return defaultColor;
            }
            try {
                // Color.parseColor throws IllegalArgumentException for text it cannot read; the
                // error is logged and the default is used.
                return Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                Logger4.warn("DrawableStyle", "color format error " + value);
                return defaultColor;
            }
        }

        public int getShape() {
            return shape;
        }

        public int getColor() {
            return color;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public CornerRadius getCornerRadius() {
            return cornerRadius;
        }

        /**
         * The radius of each corner in pixels.
         */
        public static class CornerRadius {
            private final float topLeft;
            private final float topRight;
            private final float bottomRight;
            private final float bottomLeft;

            /**
             * The corners go clockwise from the top-left, the same order as the getters.
             */
            CornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
                this.topLeft = topLeft;
                this.topRight = topRight;
                this.bottomRight = bottomRight;
                this.bottomLeft = bottomLeft;
            }

            public float getTopLeft() {
                return topLeft;
            }

            public float getTopRight() {
                return topRight;
            }

            public float getBottomRight() {
                return bottomRight;
            }

            public float getBottomLeft() {
                return bottomLeft;
            }
        }
    }
}
