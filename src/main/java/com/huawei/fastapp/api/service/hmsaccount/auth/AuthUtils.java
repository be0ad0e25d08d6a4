/*
 * Decides whether an authorization bean admits a caller. The certificate must equal the bean's
 * exactly, and every requested permission must appear in the bean's list.
 */
package com.huawei.fastapp.api.service.hmsaccount.auth;

import com.huawei.fastapp.api.service.hmsaccount.auth.bean.AuthBean;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.List;

public class AuthUtils {
    private static final String TAG = "AuthUtils";

    public static boolean checkH5App(String certificate, List<String> permissionNames, AuthBean authBean) {
        if (certificate.equals(authBean.getCertificate())) {
            FastLogUtils.i(TAG, "checkH5App");
            // An empty request skips the list check, so a bean with a null list still passes. For
            // example, request [] passes, while request [x] against a null list fails.
            if (!permissionNames.isEmpty() && (authBean.getPermissionList() == null ||
                    !authBean.getPermissionList().containsAll(permissionNames))) {
                return false;
            }
            FastLogUtils.i(TAG, "checkH5App ok");
        } else {
            FastLogUtils.e(TAG, "App certification not match.");
            return false;
        }
        return true;
    }
}
