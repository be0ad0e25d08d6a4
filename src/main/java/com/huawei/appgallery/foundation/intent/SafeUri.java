/*
 * Guards the secure library's query-parameter lookup so that callers get a single string result on
 * every failure path.
 */
package com.huawei.appgallery.foundation.intent;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * 安全获取Uri参数，异常或无值时返回空字符串
 * @see android.net.Uri
 *
 */
public class SafeUri {
    private static final String TAG = "SafeUri";

    private static final String EMPTY = "";

    public static String getQueryParameter(Uri uri, String key) {
        if (uri == null
                || TextUtils.isEmpty(key)) {
            return EMPTY;
        }
        String parameter = EMPTY;
        try {
            // Fully qualified because this class shares the simple name SafeUri with the library
            // class it calls.
            parameter = com.huawei.secure.android.common.intent.SafeUri
                    .getQueryParameter(uri, key);
            // A null result from the library is mapped to EMPTY here too, so callers never receive
            // null.
            if (TextUtils.isEmpty(parameter)) {
                return EMPTY;
            }
        } catch (Exception e) {
            HiAppLog.e(TAG,
                    "getQueryParameter: "
                            + e.getMessage());
            return EMPTY;
        }
        return parameter;
    }
}
