/*
 * Turns counts into short display strings. formatNum999Plus caps the value at 999 with a resource
 * string. formatNumToRequiredString picks Chinese units of ten thousand and hundred million when
 * the device language is "zh", and thousand, million and billion otherwise. Both unit paths divide
 * the count, format the quotient with formatNumBetweenUnits and pass getUnitsQuality's integer as
 * the plural quantity to getQuantityString.
 */
package com.huawei.appgallery.forum.base.util;

import android.content.Context;

import com.huawei.appgallery.forum.base.R;
import com.huawei.appmarket.sdk.foundation.utils.device.DeviceUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class FormatNumUtil {

    private static final String LANG_ZH = "zh";

    private static final long TEN_THOUSAND = 10000L;
    private static final long ONE_HUNDRED_MILLION = 100000000L;

    private static final long ONE_THOUSAND = 1000L;
    private static final long ONE_MILLION = 1000000L;
    private static final long ONE_BILLION = 1000000000L;
    private static final double ZERO_POINT_ONE = 0.1;
    private static final int ONE_HUNDRED = 100;

    public static String formatNum999Plus(Context context, long count) {
        if (context == null) {
            return "";
        }
        String finalStr = "";
        int unit = 999;
        // A negative count yields an empty string, the same as a null context.
        if (count < 0) {
            return finalStr;
        } else if (count <= unit) {
            finalStr = String.format(Locale.getDefault(), "%d", count);
        } else {
            // Integer.valueOf(unit) fills the resource placeholder with 999 however far the count
            // exceeds it, so 1500 and 50000 give the same text.
            finalStr = context.getString(R.string.forum_base_count_more, Integer.valueOf(unit));
        }
        return finalStr;
    }

    private static String formatNumBetweenUnits(double number) {
        String finalStr = "";
        // Shows one floored decimal only when the fraction is at least 0.1 and the value is under
        // 100: 12.37 gives "12.3", 12.05 gives "12", and 150.7 gives "150".
        if (number >= Math.floor(number) + ZERO_POINT_ONE && number < ONE_HUNDRED) {
            DecimalFormat df = new DecimalFormat("#.0");
            df.setRoundingMode(RoundingMode.FLOOR);
            finalStr = df.format(number);
        } else {
            finalStr = formatNumLocale((int) Math.floor(number));
        }
        return finalStr;
    }


    public static String formatNumLocale(long count) {
        return String.format(Locale.getDefault(), "%d", count);
    }

    public static String formatNumToRequiredString(Context context, long count) {
        String lang = DeviceUtil.getLang();
        String finalStr = "";
        // Negative counts show as "0" instead of going through either unit path.
        if (count < 0) {
            finalStr = String.valueOf(0);
        } else if (LANG_ZH.equals(lang)) {
            finalStr = getChineseFormatString(context, count);
        } else {
            finalStr = getEnglishFormatString(context, count);
        }
        return finalStr;
    }

    private static String getChineseFormatString(Context context, long count) {
        String finalStr;
        String tempNum;
        if (count < TEN_THOUSAND) {
            // Below ten thousand the raw digits come from String.valueOf, not the locale
            // formatter.
            finalStr = String.valueOf(count);
        } else if (count < ONE_HUNDRED_MILLION) {
            // For example, 123456 becomes 12.3456, shown as "12.3" with plural quantity 13.
            double tempResult = count / (TEN_THOUSAND * 1.0);
            tempNum = formatNumBetweenUnits(tempResult);
            finalStr = context.getResources().getQuantityString(R.plurals.forum_number_display_unit_thousand,
                    getUnitsQuality(tempResult), tempNum);
        } else {
            double tempResult = count / (ONE_HUNDRED_MILLION * 1.0);
            tempNum = formatNumBetweenUnits(tempResult);
            finalStr = context.getResources().getQuantityString(R.plurals.forum_number_display_unit_billion,
                    getUnitsQuality(tempResult), tempNum);
        }
        return finalStr;
    }

    private static String getEnglishFormatString(Context context, long count) {
        String finalStr;
        String tempNum;
        double tempResult;
        if (count < ONE_THOUSAND) {
            finalStr = formatNumLocale(count);
        } else if (count < ONE_MILLION) {
            // For example, 2500 becomes 2.5, shown as "2.5" with quantity 3, while 1000000 falls
            // to the million branch as "1" with quantity 1.
            tempResult = count / (ONE_THOUSAND * 1.0);
            tempNum = formatNumBetweenUnits(tempResult);
            finalStr = context.getResources().getQuantityString(R.plurals.forum_number_display_unit_thousand,
                    getUnitsQuality(tempResult), tempNum);
        } else if (count < ONE_BILLION) {
            tempResult = count / (ONE_MILLION * 1.0);
            tempNum = formatNumBetweenUnits(tempResult);
            finalStr = context.getResources().getQuantityString(R.plurals.forum_number_display_unit_million,
                    getUnitsQuality(tempResult), tempNum);
        } else {
            tempResult = count / (ONE_BILLION * 1.0);
            tempNum = formatNumBetweenUnits(tempResult);
            finalStr = context.getResources().getQuantityString(R.plurals.forum_number_display_unit_billion,
                    getUnitsQuality(tempResult), tempNum);
        }
        return finalStr;
    }

    private static int getUnitsQuality(double number) {
        double result = 0.0;
        // Picks the plural quantity by rounding up only when the fractional part is at least 0.1
        // and the value is not above 100, and flooring otherwise: 1.5 gives 2, 2.05 gives 2, and
        // 100.0 gives 100.
        if (Math.abs(number - ONE_HUNDRED) < 0.000001f) {
            result = Math.floor(number);
        } else if (number < Math.floor(number) + ZERO_POINT_ONE || number > ONE_HUNDRED) {
            result = Math.floor(number);
        } else {
            result = Math.ceil(number);
        }
        return (int) result;
    }
}
