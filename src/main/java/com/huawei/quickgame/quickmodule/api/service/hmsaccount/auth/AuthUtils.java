/*
 * Checks authorisation data against what a web app presents: the certificate must match exactly,
 * and every required scope must be granted.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean.AuthBean;

import java.util.List;

public class AuthUtils {
    private static final String TAG = "AuthUtils";

    /**
     * checkH5App
     *
     * @param h5ClientCertificate h5ClientCertificate
     * @param h5ClientMustScopes  h5ClientMustScopes
     * @param authBean            authBean
     * @return boolean
     */
    public static boolean checkH5App(String h5ClientCertificate, List<String> h5ClientMustScopes,
                                     AuthBean authBean) {
        if (h5ClientCertificate.equals(authBean.getCertificate())) {
            FastLogUtils.i(TAG, "checkH5App");
            // An empty requirement list passes even when no permission list is stored; otherwise
            // all scopes are needed. For example, required [a, b] passes with granted [a, b, c]
            // but fails with [a].
            if (h5ClientMustScopes.isEmpty() || (authBean.getPermissionList() != null && authBean.getPermissionList()
                    .containsAll(h5ClientMustScopes))
            ) {
                FastLogUtils.i(TAG, "checkH5App ok");
                return true;
            }
        } else {
            FastLogUtils.e(TAG, "App certification not match.");
        }
        return false;
    }

}
