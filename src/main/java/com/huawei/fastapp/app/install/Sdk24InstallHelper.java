package com.huawei.fastapp.app.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.share.ShareFileProvider;

import java.io.File;

/**
 * System Install API Helper for Android 7.0+
 */
public abstract class Sdk24InstallHelper {

    /**
     * Create intent for system install for SDK24.
     *
     * @param context Context
     * @param filePath filepath of the package file.
     * @return Intent
     */
    public static Intent createInstallIntent(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Lets the installer read the content URI produced by the file provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // The authority is the app package name plus ".fastappfileprovider". If the file
            // cannot be mapped, the exception is logged and the intent is returned with no data.
            Uri uri = ShareFileProvider.getUriForFile(context, context.getPackageName() + ".fastappfileprovider", new File(filePath));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } catch (IllegalArgumentException ex) {
            FastLogUtils.e("InstallProcessSdk24", ex.toString());
        }
        return intent;
    }
}
