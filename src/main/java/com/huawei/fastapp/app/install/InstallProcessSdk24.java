/*
 * Builds an install intent that points at the package file through a content URI from
 * ShareFileProvider, under the authority formed from the app's package name plus
 * .fastappfileprovider, and grants the receiving app read access to that URI.
 */
package com.huawei.fastapp.app.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.share.ShareFileProvider;

import java.io.File;

public abstract class InstallProcessSdk24 {
    public static Intent createInstallIntent(Context context, String filepath) {
        Intent vIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        if (!(context instanceof Activity)) {
            vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The read grant lets the installer open the content URI without any other access to this
        // app's files.
        vIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 设置跳转到安装界面
        try {
            vIntent.setDataAndType(ShareFileProvider.getUriForFile(context,
                    context.getPackageName() + ".fastappfileprovider", new File(filepath)),
                    "application/vnd.android.package-archive");
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("InstallProcessSdk24", e.toString());
        }

        return vIntent;
    }
}
