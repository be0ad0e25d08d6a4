package com.huawei.quickcard.cardmanager.util;

import com.huawei.quickcard.base.log.CardLogUtils;

/**
 * util for num.
 */
public class NumUtils {
    private static final String TAG = "NumUtils";

    /**
     * Parse a string to int.
     *
     * @param integer    the String to parse
     * @param defaultInt default integer if failed to parse
     * @return int value given by integer
     */
    public static int parseInt(String integer, int defaultInt) {
        // Only NumberFormatException is caught, so a null, empty or non-numeric string such as
        // "12a" returns defaultInt instead of throwing.
        int parsedInt = defaultInt;
        try {
            parsedInt = Integer.parseInt(integer);
        } catch (NumberFormatException nfe) {
            CardLogUtils.e(TAG, "NumberFormatException, parse string is " + integer);
        }
        return parsedInt;
    }
}
