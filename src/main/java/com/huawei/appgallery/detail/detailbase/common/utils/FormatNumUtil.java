/*
 * Turns a count into a short display string with a unit. When DeviceUtil.getLang() returns "zh" it
 * groups by ten thousand and hundred million; otherwise it steps by thousand, million and billion.
 * Each branch divides the count by its unit, formats the quotient with formatNumBetweenUnits, and
 * puts it into a plural string resource whose quantity comes from getUnitsQuality. Counts below
 * the first unit are formatted plainly with the default locale's NumberFormat.
 */
package com.huawei.appgallery.detail.detailbase.common.utils;

import android.content.Context;

import com.huawei.appgallery.detail.detailbase.R;
import com.huawei.appmarket.sdk.foundation.utils.device.DeviceUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatNumUtil {
    private static final String LANG_ZH = "zh";
    private static final long ONE_BILLION = 1000000000;
    private static final int ONE_HUNDRED = 100;
    private static final long ONE_HUNDRED_MILLION = 100000000;
    private static final long ONE_MILLION = 1000000;
    private static final long ONE_THOUSAND = 1000;
    private static final long TEN_THOUSAND = 10000;
    private static final double ZERO_POINT_ONE = 0.1d;

    private static String formatNumBetweenUnits(double num) {
        // Keeps one decimal only when the fraction is at least 0.1 and the value is below 100, and
        // it truncates rather than rounds: 12.34 gives "12.3", 12.05 gives "12", and 150.7 gives
        // "150".
        if (num >= Math.floor(num) + ZERO_POINT_ONE && num < ONE_HUNDRED) {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            return decimalFormat.format(num);
        }
        // Prints the whole part with the default locale's grouping, so 999 comes out as "999".
        return NumberFormat.getInstance().format((int) Math.floor(num));
    }

    public static String formatNumToRequiredString(Context context, long num) {
        String lang = DeviceUtil.getLang();
        // Negative counts are shown as a formatted zero.
        if (num < 0) {
            return NumberFormat.getInstance().format(0);
        }
        return LANG_ZH.equals(lang) ? getChineseFormatString(context, num)
                : getEnglishFormatString(context, num);
    }

    private static String getChineseFormatString(Context context, long num) {
        String zhFormattedString;
        if (num < TEN_THOUSAND) {
            zhFormattedString = formatNumBetweenUnits((double) num);
        } else if (num < ONE_HUNDRED_MILLION) {
            // The Chinese branches reuse the plural resources named for thousand and billion, with
            // the count divided by ten thousand or by a hundred million.
            double dividedNum = ((double) num) / TEN_THOUSAND;
            String formattedNumString = formatNumBetweenUnits(dividedNum);
            zhFormattedString = context.getResources()
                    .getQuantityString(R.plurals
                            .component_detail_number_display_unit_thousand,
                            getUnitsQuality(dividedNum), formattedNumString);
        } else {
            double dividedNum = ((double) num) / ONE_HUNDRED_MILLION;
            String formattedNumString = formatNumBetweenUnits(dividedNum);
            zhFormattedString = context.getResources()
                    .getQuantityString(R.plurals
                            .component_detail_number_display_unit_billion,
                            getUnitsQuality(dividedNum), formattedNumString);
        }
        return zhFormattedString;
    }

    private static String getEnglishFormatString(Context context, long num) {
        String enFormattedString;
        if (num < ONE_THOUSAND) {
            enFormattedString = formatNumBetweenUnits(num);
        } else if (num < ONE_MILLION) {
            // For example, 1,234 becomes 1.234, which is shown as "1.2" with plural quantity 2
            // from getUnitsQuality.
            double dividedNum = ((double) num) / ONE_THOUSAND;
            String formattedNumString = formatNumBetweenUnits(dividedNum);
            enFormattedString = context.getResources()
                    .getQuantityString(R.plurals
                            .component_detail_number_display_unit_thousand,
                            getUnitsQuality(dividedNum), formattedNumString);
        } else if (num < ONE_BILLION) {
            double dividedNum = ((double) num) / ONE_MILLION;
            String formattedNumString = formatNumBetweenUnits(dividedNum);
            enFormattedString = context.getResources().getQuantityString(
                    R.plurals.component_detail_number_display_unit_million,
                    getUnitsQuality(dividedNum), formattedNumString);
        } else {
            // There is no higher unit, so very large counts stay in billions and are shown as
            // whole numbers from 100 billion up.
            double dividedNum = ((double) num) / ONE_BILLION;
            String formattedNumString = formatNumBetweenUnits(dividedNum);
            enFormattedString = context.getResources()
                    .getQuantityString(R.plurals
                            .component_detail_number_display_unit_billion,
                            getUnitsQuality(dividedNum), formattedNumString);
        }
        return enFormattedString;
    }

    /**
     * Picks the plural quantity that matches the shown number. A value that shows a decimal rounds
     * up, so 1.5 gives 2. Values within 0.000001 of 100, values whose fraction is below 0.1, and
     * values above 100 take the whole part, so 1.05 gives 1 and 250.7 gives 250.
     */
    private static int getUnitsQuality(double dividedNum) {
        if (Math.abs(dividedNum - 100.0) < 0.000001f) {
            return (int) Math.floor(dividedNum);
        } else if (dividedNum < Math.floor(dividedNum) + 0.1) {
            return (int) Math.floor(dividedNum);
        } else if (dividedNum > ONE_HUNDRED) {
            return (int) Math.floor(dividedNum);
        } else {
            return (int) Math.ceil(dividedNum);
        }
    }
}
