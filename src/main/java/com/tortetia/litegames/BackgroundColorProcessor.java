/*
 * Turns a picked color into a pale background color and passes it to callback.onSuccess. Colors
 * are tinted by hue band or turned neutral gray, and the adjust methods overwrite the given array
 * in place.
 */
package com.tortetia.litegames;

import android.graphics.Color;

class BackgroundColorProcessor extends AbsPicColorPicker {

    @Override
    protected void onColorPicked(int bgColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(bgColor, hsv);
        if (toHsv(bgColor)[0] != 0) { // color
            Color.colorToHSV(bgColor, hsv);
            bgColor = Color.HSVToColor(adjustForHue(hsv));
        } else if (hsv[1] > 0.05f && hsv[2] > 0.3f
                || hsv[1] > 0.15f && hsv[2] > 0.15f && hsv[2] < 0.3f) {
            // Reached for hue 0 when saturation is above 0.05 with value above 0.3, or above 0.15
            // with value strictly between 0.15 and 0.3; e.g. s 0.1, v 0.5 ends as s 0.08, v 0.93
            // through adjustForHue's last branch.
            bgColor = Color.HSVToColor(adjustForHue(hsv)); // not color
        } else {
            // Everything else becomes gray at value 0.88; the hue is kept but has no effect once
            // saturation is 0.
            bgColor = Color.HSVToColor(adjustToNeutral(hsv));
        }
        callback.onSuccess(bgColor);
    }

    public float[] adjustToNeutral(float[] hsv) {
        hsv[1] = 0.0f;
        hsv[2] = 0.88f;
        return hsv;
    }

    /**
     * Bands are half-open: (20,60] and (190,270] get value 0.93, (60,190] gets 0.91, and hues up
     * to 20 or above 270 get s 0.08, v 0.93.
     */
    public float[] adjustForHue(float[] hsv) {
        if (hsv[0] > 20 && hsv[0] <= 60) {
            hsv[1] = 0.12f;
            hsv[2] = 0.93f;
        } else if (hsv[0] > 60 && hsv[0] <= 190) {
            hsv[1] = 0.08f;
            hsv[2] = 0.91f;
         } else if (hsv[0] > 190 && hsv[0] <= 270) {
            hsv[1] = 0.1f;
            hsv[2] = 0.93f;
        } else {
            hsv[1] = 0.08f;
            hsv[2] = 0.93f;
        }
        return hsv;
    }
}
