package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.util.SafeString;

public class OperatorCodeUtils {

    /**
     * This method is used to obtain the mcc code of the network of the
     * device subscription.
     *
     * @return The mcc code of the network of the device subscription.
     * The default value is an empty string.
     */
    @NonNull
    public static String getMcc() {
        String result = getSimOperator();
        return extractMcc(result);
    }

    /**
     * This method is used to obtain the mnc code of the network of the
     * device subscription.
     *
     * @return The mnc code of the network of the device subscription.
     * The default value is an empty string.
     */
    @NonNull
    public static String getMnc() {
        String result = getSimOperator();
        return extractMnc(result);
    }

    /**
     * Obtain device the mcc and mnc.
     */
    @NonNull
    public static String getSimOperator() {
        // Tries the active subscription, then slot 0, then slot 1, and takes the first non-empty
        // operator. A negative active id skips the first step. Returns "" when none has an
        // operator.
        int activeSubId = SimInfoHelper.getActiveSimSlot();
        if (activeSubId >= 0) {
            String simOperator = SimInfoHelper.getNetworkOperator(activeSubId);
            if (!TextUtils.isEmpty(simOperator)) {
                return simOperator;
            }
        }

        if (SimInfoHelper.hasIccCard(0)) {
            String operator = SimInfoHelper.getNetworkOperator(0);
            if (!TextUtils.isEmpty(operator)) {
                return operator;
            }
        }

        if (SimInfoHelper.hasIccCard(1)) {
            String operator = SimInfoHelper.getNetworkOperator(1);
            if (!TextUtils.isEmpty(operator)) {
                return operator;
            }
        }

        return "";
    }

    /**
     * The first three characters form the MCC, so "46001" gives "460". Strings of three or fewer
     * characters give "".
     */
    static String extractMcc(String result) {
        return (result != null && result.length() > 3) ? SafeString.substring(result, 0, 3) : "";
    }

    /**
     * Everything after the first three characters, so "46001" gives "01". Length must exceed 3, so
     * "460" gives "".
     */
    static String extractMnc(String result) {
        return (result != null && result.length() > 3) ? SafeString.substring(result, 3) : "";
    }
}
