package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Rounded background filled with a gradient and edged with a solid stroke.
 */
public class GradientStrokeDrawable extends GradientDrawable {

    /**
     * @param strokeColor colour of the edge
     * @param colors gradient stops of the fill
     * @param strokeWidth edge width in px
     * @param cornerRadius corner radius in px
     * @param context context whose layout direction decides where a horizontal gradient starts
     * @param horizontal true for a start-to-end gradient, false for top-to-bottom
     */
    public GradientStrokeDrawable(int strokeColor, int[] colors, float strokeWidth, float cornerRadius,
            Context context, boolean horizontal) {
        super(orientation(context, horizontal), colors);
        setShape(RECTANGLE);
        setCornerRadius(cornerRadius);
        setStroke(Math.round(strokeWidth), strokeColor);
    }

    private static Orientation orientation(Context context, boolean horizontal) {
        if (!horizontal) {
            return Orientation.TOP_BOTTOM;
        }
        boolean rtl = context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return rtl ? Orientation.RIGHT_LEFT : Orientation.LEFT_RIGHT;
    }
}
