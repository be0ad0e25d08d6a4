// Stand-in for HMS Core's Util: the app's HMS app id, from the "com.huawei.hms.client.appid"
// meta-data of its manifest ("appid=..." or the bare id; "" when there is none).
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class Util {
    private Util() {
    }

    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get("com.huawei.hms.client.appid");
            if (value == null) {
                return "";
            }
            String text = String.valueOf(value);
            return text.startsWith("appid=") ? text.substring("appid=".length()) : text;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
