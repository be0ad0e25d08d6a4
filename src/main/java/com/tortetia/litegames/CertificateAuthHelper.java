/*
 * Requests authorization for a package using the certificate from a FastSDKInstance's platform
 * config and reports the outcome through authCallback. It proceeds only when the instance is a
 * non-null FastSDKInstance, its context is an Activity, and the certificate is non-empty. In every
 * other case it returns without calling authCallback, so a caller cannot rely on getting a result.
 * AuthManager receives an empty scope list.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.api.module.HmsModuleBase;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.fastapp.api.service.hmsaccount.auth.AuthManager;

import java.util.ArrayList;

public class CertificateAuthHelper {


    public static void authenticate(String packageName, QASDKInstance mQaSDKInstance, HmsModuleBase.AuthCallback authCallback) {
        if (mQaSDKInstance != null) {
            if (mQaSDKInstance instanceof FastSDKInstance) {
                String certificate = ((FastSDKInstance) mQaSDKInstance).getPlatformConfig().getCertificate();
                Context context = mQaSDKInstance.getContext();
                if (context instanceof Activity) {
                    if (TextUtils.isEmpty(certificate)) {
                        FastLogUtils.e("PackInfoUtils", "certificate empty!");
                        // This branch and the non-Activity and non-FastSDKInstance cases all end
                        // without calling authCallback.
                        return;
                    }

                    // No scopes are requested; AuthManager gets an empty list.
                    final ArrayList<String> scopes = new ArrayList<>();
                    AuthManager.getInstance().auth(packageName, certificate,
                            scopes, new AuthManager.IAuthCallback() {
                                @Override
                                public void authRes(int code) {
                                    // 0 means the authorization succeeded
                                    if (code == 0) {
                                        authCallback.onResult(true, "code:" + code + ",auth success");
                                    } else {
                                        // Any nonzero code fails, and the code is embedded in the
                                        // message, for example 3 gives "code:3,auth faile".
                                        authCallback.onResult(false, "code:" + code + ",auth faile");
                                    }
                                }
                            }, context);
                }
            }
        }
    }
}
