package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.wisedist.Plurals;

import java.util.Locale;

/**
 * Formats counts as localized quantity strings.
 */
public class NumberFormatter {

    /**
     * Formats a count using thousand and million units.
     *
     * @param num count to format
     * @return formatted quantity string
     */
    private static String formatDefault(int num) {
        // The plain count is the result unless the value reaches a unit threshold below, which
        // replaces it.
        String strPeoples = ApplicationWrapper.getInstance().getContext().getResources()
                .getQuantityString(Plurals.count_plain, num, String.valueOf(num));
        float flNum = (float) num;
        if (flNum >= 1000000) {
            flNum = flNum / 1000000;
            // "%.0f" rounds, and the plural quantity is rounded the same way: 2,600,000 gives 2.6,
            // shown as "3" with plural quantity 3.
            String strNum = String.format(Locale.ENGLISH, "%.0f", flNum);
            strPeoples = ApplicationWrapper.getInstance().getContext().getResources()
                    .getQuantityString(Plurals.count_large_unit, Math.round(flNum), strNum);
        } else if (flNum >= 1000) {
            flNum = flNum / 1000;
            String strNum;
            // Values from 999,950 up would print "1000.0" with one decimal, so they print without
            // decimals: 999,960 becomes "1000".
            if (flNum >= 999.95f) {
                strNum = String.format(Locale.ENGLISH, "%.0f", flNum);
            } else {
                // One decimal below that, for example 1,234 gives "1.2".
                strNum = String.format(Locale.ENGLISH, "%.1f", flNum);
            }
            strPeoples = ApplicationWrapper.getInstance().getContext().getResources()
                    .getQuantityString(Plurals.count_small_unit, (int) flNum, strNum);
        }
        return strPeoples;
    }

    /**
     * Formats a count; Chinese and Tibetan use ten-thousand and hundred-million units.
     *
     * @param peoples count to format
     * @return formatted quantity string, empty when the count is not positive
     */
    public static String formatNumber(int peoples) {
        String strPeoples;
        // Zero and negative counts give an empty string, never a plural resource.
        if (peoples <= 0) {
            return "";
        }
        float flPeoples = (float) peoples;
        // Languages other than Chinese and Tibetan use thousand and million units.
        if (!"zh".equals(DeviceUtil.getLanguage()) && !"bo".equals(DeviceUtil.getLanguage())) {
            return formatDefault(peoples);
        }
        if (flPeoples >= 100000000) {
            flPeoples = flPeoples / 100000000;
            String strNum = String.format(Locale.ENGLISH, "%.0f", flPeoples);
            strPeoples = ApplicationWrapper.getInstance().getContext().getResources()
                    .getQuantityString(Plurals.count_large_unit, (int) flPeoples, strNum);
        } else if (flPeoples >= 10000) {
            flPeoples = flPeoples / 10000;
            String strNum;
            // From 999,500 the one-decimal form would read "100.0", so 999,600 prints as "100".
            if (flPeoples >= 99.95f) {
                strNum = String.format(Locale.ENGLISH, "%.0f", flPeoples);
            } else {
                strNum = String.format(Locale.ENGLISH, "%.1f", flPeoples);
            }
            strPeoples = ApplicationWrapper.getInstance().getContext().getResources()
                    .getQuantityString(Plurals.count_small_unit, (int) flPeoples, strNum);
        } else {
            strPeoples = ApplicationWrapper.getInstance().getContext().getResources()
                    .getQuantityString(Plurals.count_plain, peoples, String.valueOf(peoples));
        }
        return strPeoples;
    }
}
