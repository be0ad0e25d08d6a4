/*
 * Shows short toasts that format a string resource with the app name, and asks the whitelist
 * provider whether storage can be read without a dialog.
 */
package com.huawei.fastapp.api.permission;

import android.content.Context;
import android.widget.Toast;

import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.core.R;
import com.huawei.fastsdk.IFastAppWhiteList;

/**
 * 外部文件读写工具类
 */
public class WriteExternalFileUtils {
    /**
     * Toast.makeText needs a thread with a Looper, typically the main thread; the same holds for
     * every toast method here.
     */
    public static void showStoragePermissionToast(final Context context, String appName) {
        Toast.makeText(context, context.getString(R.string.t0, appName), Toast.LENGTH_SHORT)
            .show();
    }

    public static void showStorageDialogToast(final Context context, String appName) {
        Toast.makeText(context, context.getString(R.string.s0, appName), Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否支持读文件不弹框
     */

    public static boolean isReadStorageNoDialogSupported(){
        // Without a whitelist provider, the feature counts as unsupported and false is returned.
        IFastAppWhiteList fastAppWhiteList = WhitelistUtilProxy.getWhitelistUtil();
        if(null != fastAppWhiteList){
            return fastAppWhiteList.getSupportReadStorageNoDialog();
        }
        return false;
    }

    public static void showStorageAccessToast(final Context context, String appName) {
        Toast.makeText(context, context.getString(R.string.u0, appName), Toast.LENGTH_SHORT).show();
    }

    public static void showWriteStorageToast(final Context context, String appName) {
        Toast.makeText(context, context.getString(R.string.Z0, appName), Toast.LENGTH_SHORT).show();
    }

    public static void showExternalFileToast(final Context context, String appName) {
        // Uses the same resource as showWriteStorageToast, so both methods show identical text.
        Toast.makeText(context, context.getString(R.string.Z0, appName), Toast.LENGTH_SHORT).show();
    }

    public static void showPermissionHintToast(final Context context, String appName) {
        Toast.makeText(context, context.getString(R.string.a1, appName), Toast.LENGTH_SHORT).show();
    }

    public static void showFileAccessToast(final Context context, String appName) {
        Toast.makeText(context, context.getString(R.string.b1, appName), Toast.LENGTH_SHORT).show();
    }

    public static void showStorageHintToast(final Context context, String appName) {
        Toast.makeText(context, context.getString(R.string.c1, appName), Toast.LENGTH_SHORT).show();
    }
}
