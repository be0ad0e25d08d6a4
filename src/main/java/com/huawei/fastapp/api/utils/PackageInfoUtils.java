/*
 * Starts account authorization for a fast app with the signing certificate from its package info.
 * It turns AuthManager's numeric result into a success flag and a message for the caller's
 * callback.
 */
package com.huawei.fastapp.api.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.api.module.HmsModuleBase;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.fastapp.api.service.hmsaccount.auth.AuthManager;

import java.util.ArrayList;

public class PackageInfoUtils {
    private static final String TAG = "PackInfoUtils";

    /**
     * Returns without ever calling callback when the instance is not a FastSDKInstance, its
     * context is not an Activity, or the certificate is empty. Callers get no result in those
     * cases.
     */
    public static void authenticate(String appId, QASDKInstance instance, HmsModuleBase.AuthCallback callback) {
        if (null == instance || !(instance instanceof FastSDKInstance)) {
            return;
        }
        FastSDKInstance fastSDKInstance = (FastSDKInstance) instance;
        String certificate = fastSDKInstance.getPackageInfo().getCertificate();
        Context context = instance.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        if (TextUtils.isEmpty(certificate)) {
            FastLogUtils.e(TAG, "certificate empty!");
            return;
        }
        // An empty scope list is passed, so no extra scopes are requested.
        ArrayList<String> scopes = new ArrayList<>();
        AuthManager.getInstance().auth(appId, certificate, scopes, new AuthManager.IAuthCallback () {
            @Override
            public void authRes(int code) {
                // Only code 0 counts as success. For example, 0 yields (true, "code:0,auth
                // success"), and 7 yields (false, "code:7,auth faile").
                if (0 == code) {
                    callback.onResult(true, "code:" + code + ",auth success");
                } else {
                    callback.onResult(false, "code:" + code + ",auth faile");
                }
            }
        }, context);
    }
}
