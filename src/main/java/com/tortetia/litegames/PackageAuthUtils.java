/*
 * Authenticates a package against a certificate string taken from a FastSDKInstance. The auth call
 * is made only when the instance's context is an Activity and the string is non-empty. It sends
 * the package name, the string, an empty list and the context to AuthManager. The result code is
 * then forwarded to the caller's callback as a flag and a message.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.api.module.HmsModuleBase;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.AuthManager;

import java.util.ArrayList;

public class PackageAuthUtils {
    /**
     * Certificate authentication
     */
    public static void authenticateCertificate(String packageName, QASDKInstance instance, final HmsModuleBase.b callback) {
        // In every other case (null or non-FastSDKInstance instance, non-Activity context, empty
        // certificate string) the method returns without calling the callback, so a caller may
        // never hear back.
        if (instance != null && instance instanceof FastSDKInstance) {
            // The string read through w().i() is final so the anonymous callback below can capture
            // it.
            final String sign = ((FastSDKInstance) instance).w().i();
            Context context = instance.getContext();
            if (context instanceof Activity) {
                if (TextUtils.isEmpty(sign)) {
                    FastLogUtils.e("PackInfoUtils", "certificate empty!");
                } else {
                    AuthManager.getInstance().auth(packageName, sign, new ArrayList<String>(),
                            new AuthManager.IAuthCallback() {
                                @Override
                                public void authRes(int result) {
                                    // Only result 0 counts as success; for example a result of 3
                                    // calls back with false and the message "code:3,auth faile".
                                    if (result == 0) {
                                        callback.a(true, "code:" + result + ",auth success");
                                    } else {
                                        callback.a(false, "code:" + result + ",auth faile");
                                    }
                                }
                            }, context);
                }
            }
        }
    }
}
