/*
 * Picks a color extractor from the theme: ColorSaturationAdjuster when the theme indicator color
 * is exactly opaque black, and StandardPicColorExtractor otherwise.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.Color;

public class ThemeFactory {
    public static AbsPicColorExtractor createTheme(Context context) {
        if (context.getResources().getColor(ThemeColors.themeIndicator) == Color.BLACK) {
            return new ColorSaturationAdjuster();
        } else {
            return new StandardPicColorExtractor();
        }
    }
}
