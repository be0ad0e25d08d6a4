/*
 * Converts between dp and px using the context's densityDpi divided by DENSITY_DEFAULT, rounding
 * by adding 0.5 and truncating. For example, at 480 dpi 10 dp is 30 px, and 30.5 truncates to 30.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.util.DisplayMetrics;

import java.math.BigDecimal;

public class DensityUtil {

    private final static DisplayMetrics dm = new DisplayMetrics();

    /**
     * dp2px
     */
    public static int dpToPx(Context context, float dp) {
        float px = dp * (getDensityDpi(context) / (float) DisplayMetrics.DENSITY_DEFAULT);
        // Building from the float's string form makes BigDecimal use the printed decimal rather
        // than the float's exact binary value.
        BigDecimal bigDecimal = new BigDecimal(px + "");
        int round = bigDecimal.add(new BigDecimal("0.5")).intValue();
        // When rounding gives 0, the result is the sign of the truncated value, as Integer.compare
        // reports it. For example, 0.3 px gives 0.
        if (round != 0) {
            return round;
        }
        return Integer.compare((int) px, 0);
    }

    /**
     * px2dp
     */
    public static int pxToDp(Context context, float px) {
        // Same rounding as dpToPx, applied after dividing by the scale. For example, at 480 dpi 31
        // px is 10.33 dp and gives 10.
        float dp = px / (getDensityDpi(context) / (float) DisplayMetrics.DENSITY_DEFAULT);
        BigDecimal bigDecimal = new BigDecimal(dp + "");
        int round = bigDecimal.add(new BigDecimal("0.5")).intValue();
        if (round != 0) {
            return round;
        }
        return Integer.compare((int) dp, 0);
    }

    private static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
