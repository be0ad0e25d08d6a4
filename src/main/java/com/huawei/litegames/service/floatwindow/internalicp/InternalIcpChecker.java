package com.huawei.litegames.service.floatwindow.internalicp;

import android.text.TextUtils;

/**
 * Tells whether the ICP (Internet content provider) filing rules of the Chinese mainland apply to
 * the device: they do when its SIM operator is a mainland one, i.e. the operator code (MCC + MNC)
 * starts with the mainland country code 460. No SIM or an unknown operator means they do not.
 */
public final class InternalIcpChecker {
    private static final String MAINLAND_MCC = "460";

    private InternalIcpChecker() {
    }

    /**
     * @param simOperator the SIM operator code, e.g. "46001"; may be null or empty
     * @return true when the operator belongs to the Chinese mainland
     */
    public static boolean check(String simOperator) {
        if (TextUtils.isEmpty(simOperator)) {
            return false;
        }
        return simOperator.trim().startsWith(MAINLAND_MCC);
    }
}
