/*
 * Formats numbers, percentages, dates and file sizes for the current locale through standard Java
 * and Android formatters, and reads a resource flag for right-to-left layout.
 */
package com.huawei.appmarket.support.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Formatter;

import com.huawei.appmarket.hiappbase.R;

import java.text.DateFormat;
import java.text.NumberFormat;

public abstract class LocalRuleAdapter {
    public static String convertNumber(double number) {
        NumberFormat fmt = NumberFormat.getInstance();
        return fmt.format(number);
    }

    public static String convertPercent(int num) {
        return convertPercent(num, 0);
    }

    /**
     * num is a whole percentage that is divided by 100 before formatting, and twoLineFmt sets the
     * minimum number of fraction digits; convertPercent(45, 2) formats 0.45 as, e.g., "45.00%" in
     * an English locale.
     */
    public static String convertPercent(int num, int twoLineFmt) {
        NumberFormat fmt = NumberFormat.getPercentInstance();
        fmt.setMinimumFractionDigits(twoLineFmt);
        return fmt.format(num/(float)100);
    }

    public static DateFormat getDateFormat(Context ctx) {
        return android.text.format.DateFormat.getDateFormat(ctx);
    }

    public static String convertFileSize(Context ctx, long net) {
        return Formatter.formatFileSize(ctx, net);
    }

    /**
     * Reads the is_ldrtl boolean resource from the context's resources rather than checking a
     * view's layout direction.
     */
    public static boolean isRTL(Context context) {
        Resources res = context.getResources();
        return res.getBoolean(R.bool.is_ldrtl);
    }
}
