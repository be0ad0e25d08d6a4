/*
 * Reads a query parameter from a URI through the secure intent library, always returning a
 * non-null string: empty for a null URI, blank name, missing value or any exception.
 */
package com.huawei.appgallery.agd.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.agd.common.CommonLog;

public class SafeUri {

    public static String getQueryParameter(Uri uri, String parameterName) {
        if (uri == null || TextUtils.isEmpty(parameterName)) {
            return "";
        }
        try {
            // The fully qualified name is needed because this class shares the simple name
            // SafeUri.
            String parameter = com.huawei.secure.android.common.intent.SafeUri.getQueryParameter(uri,
                    parameterName);
            return TextUtils.isEmpty(parameter) ? "" : parameter;
        } catch (Exception e) {
            CommonLog.LOG.e("SafeUri", "getQueryParameter: " + e.getMessage());
            return "";
        }
    }
}
