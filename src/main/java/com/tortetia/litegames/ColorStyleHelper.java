/*
 * Styling helpers: one builds a two-state text color list from color strings, the other turns an
 * activity's whole window grey or back to full color.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

public class ColorStyleHelper {
    public static ColorStateList createColorStateList(String textColorNormal, String textColorSelected) {
        ColorStateList colorStateList = null;
        // Either string empty gives null; a string Color.parseColor rejects is caught, logged, and
        // also gives null.
        if (TextUtils.isEmpty(textColorNormal) || TextUtils.isEmpty(textColorSelected)) {
            return null;
        }

        try {
            int normal = Color.parseColor(textColorNormal);
            int selected = Color.parseColor(textColorSelected);
            // ColorStateList uses the first spec that matches, and the empty spec matches every
            // state, so the selected spec must come first. Example: normal "#FF0000" with selected
            // "#00FF00" gives green selected views and red others.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected},
                    new int[]{}
            };
            int[] colors = new int[]{
                    selected,
                    normal
            };
            colorStateList = new ColorStateList(states, colors);
        } catch (Exception ex) {
            AppLogger2.logError("TabImmersiveHelper", "parse color state list exception");
        }
        return colorStateList;
    }

    public static void setGreyStyle(Activity activity, boolean isGrey) {
        if (activity == null) {
            return;
        }
        AppLogger2.logInfo("TabImmersiveHelper", "setViewGreyStyle: isGrey=" + isGrey);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes all color; 1 leaves colors unchanged.
        cm.setSaturation(isGrey ? 0 : 1);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        View root = activity.getWindow().getDecorView();
        // The layer paint's filter applies to everything drawn in the decor view, so the whole
        // window changes at once.
        root.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
