package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.hiappbase.AppBaseResIdsB;

import java.text.NumberFormat;

public abstract class FormatUtils {

    /**
     * Formats a {@code double} with the default locale's number format.
     * @param value {@code double} value to be formatted.
     * @return Formatted string.
     */
    public static String formatNumber(double value) {
        // Uses the default locale at call time, so grouping and decimal separators vary by device.
        return NumberFormat.getInstance().format(value);
    }

    /**
     * Formats percent.
     * @param number int for example, 33 not 0.33.
     * @param maximumFractionDigits the minimum fraction digits in the formatted string.
     * @return formatted string.
     */
    public static String formatPercentWithDigits(int number, int maximumFractionDigits) {
        NumberFormat formatter = NumberFormat.getPercentInstance();
        formatter.setMinimumFractionDigits(maximumFractionDigits);
        // Divides by 100 as a float, so 33 becomes 0.33, shown as "33%" in an English locale with
        // zero fraction digits.
        return formatter.format(number / 100f);
    }

    /**
     * Formats percent.
     * @param number int for example, 33 not 0.33.
     * @return formatted string.
     */
    public static String formatPercent(int number) {
        return formatPercentWithDigits(number, 0);
    }

    /**
     * Validate if a 'feature' is enabled or not
     *
     * @param context A context that is capable of opening resource files of the
     *        application.
     * @return Flag that indicates whether a 'feature' is enabled or not
     */
    public static boolean isFeatureEnabled(Context context) {
        // Throws Resources.NotFoundException if the boolean resource is absent.
        return context.getResources().getBoolean(AppBaseResIdsB.resId);
    }
}
