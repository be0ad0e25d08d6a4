package com.tortetia.litegames;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

public class InstalledAppInfoReader {
    // 返回上下文的包名，上下文为空时返回com.huawei.fastapp
    private static String getProviderAuthority(Context context) {
        // The fallback applies only to a null context, which queryInstalledAppInfo never passes,
        // since it checks the context before calling this.
        String authority = "com.huawei.fastapp";
        if (context != null) {
            authority = context.getPackageName();
        }
        return authority;
    }

    public static JSONObject queryInstalledAppInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        Cursor installedAppCursor = null;
        if (context != null && context.getContentResolver() != null) {
            String authority = getProviderAuthority(context) + ".provider";

            Uri uri = Uri.parse("content://" + authority + "/installed_app_info");
            JSONObject resultObject = new JSONObject();
            try {
                // The selection filters on app_package_name with packageName bound as an argument
                // rather than concatenated into the clause.
                installedAppCursor = context.getContentResolver().query(uri, null, "app_package_name=?", new String[]{packageName}, null);
                if (installedAppCursor != null && installedAppCursor.getCount() > 0) {
                    int iconUrlIndex;
                    iconUrlIndex = installedAppCursor.getColumnIndex("app_version_name");
                    int appSignature = installedAppCursor.getColumnIndex("app_signature_hash");
                    int versionCodeIndex = installedAppCursor.getColumnIndex("app_version");
                    int iconUrlIndex2 = installedAppCursor.getColumnIndex("icon_url");
                    // Only the first row is read, even when the count is greater than one.
                    if (installedAppCursor.moveToNext()) {
                        resultObject.put("versionName", installedAppCursor.getString(iconUrlIndex));
                        resultObject.put("versionCode", installedAppCursor.getString(versionCodeIndex));
                        resultObject.put("signatures", installedAppCursor.getString(appSignature));
                        resultObject.put("iconUrl", installedAppCursor.getString(iconUrlIndex2));
                    }
                } else {
                    FastLogUtils.e("InstallAppOperator", "iteratorInstalledAppCursor the cursor is empty");
                }
            } catch (IllegalStateException | SecurityException e) {
                FastLogUtils.e("InstallAppOperator", " request cursor value is wrong !!");
            } catch (SQLException e) {
                FastLogUtils.e("InstallAppOperator", "queryInstalledAppInfo sql exception. ");
            } finally {
                // The cursor is closed on every path, including the caught exceptions.
                if (installedAppCursor != null) {
                    installedAppCursor.close();
                }
            }
            return resultObject;
        }
        return null;

    }
}
