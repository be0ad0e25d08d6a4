/*
 * Looks up one package's row in the installed_app_info table of a content provider whose authority
 * is the caller's package name plus ".provider", matching on app_package_name.
 * queryInstalledAppInfo copies four columns of the first matching row into a JSON object, and
 * queryCertificateHash returns a single certificate column. Both methods build the same URI and
 * use the same selection. Both log and swallow query failures, and close the cursor in finally.
 */
package com.huawei.fastapp.api.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

public class InstallFastAppOperator {

    /**
     * Table name, used as the path segment of the provider URI by both query methods.
     */
    public static final String installedAppTable = "installed_app_info";

    private static final String TAG = "InstallAppOperator";

    /**
     * Returns null only for an empty package name or a missing context or resolver. When no row
     * matches or the query throws, it returns an empty JSONObject, so callers must treat null and
     * empty differently. Only the first matching row is read.
     */
    public static JSONObject queryInstalledAppInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (context == null || context.getContentResolver() == null) {
            return null;
        }
        String uriStr = "content://" + resolveAuthority(context) + ".provider" + "/" + installedAppTable;
        Uri uri = Uri.parse(uriStr);
        JSONObject appInfo = new JSONObject();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(uri, null, "app_package_name=?", new String[]{packageName}, null);
            if (cursor == null || cursor.getCount() <= 0) {
                FastLogUtils.e(TAG, "iteratorInstalledAppCursor the cursor is empty");
                return appInfo;
            }
            // All four column indexes are looked up before the row is read, so each getString call
            // below uses a fixed position.
            int staticIndex = cursor.getColumnIndex("app_version_name");
            int staticSignatureIndex = cursor.getColumnIndex("app_signature_hash");
            int staticVersionIndex = cursor.getColumnIndex("app_version");
            int staticIconUrlIndex = cursor.getColumnIndex("icon_url");

            if (cursor.moveToNext()) {
                appInfo.put("versionName", cursor.getString(staticIndex));
                // The version code is copied as the string the cursor returns, not parsed into a
                // number.
                appInfo.put("versionCode", cursor.getString(staticVersionIndex));
                appInfo.put("signatures", cursor.getString(staticSignatureIndex));
                appInfo.put("iconUrl", cursor.getString(staticIconUrlIndex));
            }
        } catch (IllegalStateException | SecurityException exception) {
            FastLogUtils.e(TAG, " request cursor value is wrong !!");
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "queryInstalledAppInfo sql exception. ");
        } finally {
            // This runs on every exit from the try, including the early return for an empty
            // cursor, so the cursor is always released.
            if (cursor != null) {
                cursor.close();
            }
        }

        return appInfo;
    }

    /**
     * Both callers have already rejected a null context, so in practice this returns the caller's
     * own package name; the fixed string is only a fallback.
     */
    private static String resolveAuthority(Context context) {
        return (context != null) ? context.getPackageName() : "com.huawei.fastapp";
    }

    /**
     * Queries the certificate hash of an installed fast app.
     *
     * @param context     the Context
     * @param packageName fast app package name
     * @return the certificate hash, or null if none was found
     */
    public static String queryCertificateHash(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (context == null || context.getContentResolver() == null) {
            return null;
        }
        String uriStr = "content://" + resolveAuthority(context) + ".provider" + "/" + installedAppTable;
        Uri uri = Uri.parse(uriStr);
        Cursor cursor = null;
        String certificate = null;
        try {
            cursor = context.getContentResolver()
                    .query(uri, null, "app_package_name=?", new String[]{packageName}, null);
            // Unlike queryInstalledAppInfo, an empty result here is reported as null rather than
            // an empty object.
            if (cursor == null || cursor.getCount() <= 0) {
                FastLogUtils.e(TAG, "iteratorInstalledAppCursor the cursor is empty");
                return null;
            }
            int certificateIndex = cursor.getColumnIndex("app_certificate_hash");
            if (cursor.moveToNext()) {
                certificate = cursor.getString(certificateIndex);
            }
        } catch (IllegalStateException | SecurityException exception) {
            FastLogUtils.e(TAG, " request cursor value is wrong !!");
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "queryInstalledAppInfo sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return certificate;
    }
}
