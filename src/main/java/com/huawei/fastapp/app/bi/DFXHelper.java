/*
 * Allows DFX only when the agreement reports China as the service country, and returns false for
 * every other country.
 */
package com.huawei.fastapp.app.bi;

import com.huawei.fastapp.agreement.AgreementUtil;

/**
 * 国内的bi和dfx不区分，统一在私有化的agreement判断
 *
 */
public class DFXHelper {

    /**
     * 是否允许dfx
     *
     * @return 是否允许
     */
    public static boolean isAllowedDFX() {
        // 非中国用户不开启dfx
        if (!AgreementUtil.INST.isServiceCountryChina()) {
            return false;
        }

        return true;
    }
}
