/*
 * Maps an extracted color to a light tone and reports it through the callback. Colors with a zero
 * toHsv hue are either tinted or turned pale grey, depending on saturation and value; all other
 * colors are tinted by hue band.
 */
package com.tortetia.litegames;

import android.graphics.Color;

class ColorSaturationAdjuster extends AbsPicColorExtractor {

    @Override
    protected void onColorExtracted(int color) {
        int destColor;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (toHsv(color)[0] == 0.0f) {
            // The color stays a tint if saturation is above 0.05 with value above 0.3, or if
            // saturation is above 0.15 with value strictly between 0.15 and 0.3.
            if ((hsv[1] > 0.05f && hsv[2] > 0.3f) || (hsv[1] > 0.15f && hsv[2] > 0.15f && hsv[2] < 0.3f)) {
                destColor = Color.HSVToColor(tintByHue(hsv));
            } else {
                destColor = Color.HSVToColor(makePale(hsv));
            }
        } else {
            Color.colorToHSV(color, hsv);
            destColor = Color.HSVToColor(tintByHue(hsv));
        }

        callback.onResult(destColor);
    }

    public float[] makePale(float[] hsv) {
        hsv[1] = 0.0f;
        hsv[2] = 0.88f;
        return hsv;
    }

    /**
     * Keeps the hue and overwrites saturation and value in place according to the hue band; a hue
     * of 120 falls in (60, 190] and becomes saturation 0.08, value 0.91.
     */
    public float[] tintByHue(float[] hsv) {
        if (hsv[0] > 20.0f && hsv[0] <= 60.0f) {
            hsv[1] = 0.12f;
            hsv[2] = 0.93f;
        } else if (hsv[0] > 60.0f && hsv[0] <= 190.0f) {
            hsv[1] = 0.08f;
            hsv[2] = 0.91f;
        } else if (hsv[0] > 190.0f && hsv[0] <= 270.0f) {
            hsv[1] = 0.1f;
            hsv[2] = 0.93f;
        } else {
            hsv[1] = 0.08f;
            hsv[2] = 0.93f;
        }
        return hsv;
    }
}
