/*
 * Pixel sizes derived from the screen height: half of it, and five eighths of that half.
 */
package com.tortetia.litegames;

import android.content.Context;

public class ScreenSizeUtil {
    public static int getHalfWidth(Context context){
        return UiHelper.getScreenHeightPixels(context) / 2;
    }
    public static int getFiveEighthsWidth(Context context){
        float f = 0.625f; //半屏宽度的5/8
        // Example: height 2400 gives 1200, then 750 after truncation.
        return (int) (getHalfWidth(context) * f);
    }
}
