/*
 * Implements the rooted-device pre-check. doCheck asks isRooted, which looks at the build tags and
 * then at fixed su paths, and a device that is not rooted passes at once. A rooted device fails
 * when there is no activity or it is finishing; otherwise it gets a dialog whose buttons report
 * success or failure. onDestroy dismisses a dialog that is still showing.
 */
package com.huawei.appmarket.service.export.check;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.tortetia.litegames.R;

import java.io.File;

/**
 * Pre-check of the start: on a rooted device the user is warned and chooses to go on or to stop;
 * on any other device the check passes at once.
 */
public class RootChecker extends ExportActivityChecker {
    private static final String[] SU_PATHS = {
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
        "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"
    };

    private AlertDialog dialog;

    public RootChecker(Context context) {
        this.context = context;
        // Only an Activity can host the dialog; with any other context targetActivity stays null,
        // so a rooted device then fails the check.
        if (context instanceof Activity) {
            this.targetActivity = (Activity) context;
        }
    }

    @Override
    public String getName() {
        return "RootChecker";
    }

    /**
     * @return true when the system is a test-keys build or an su binary is present.
     */
    static boolean isRooted() {
        String tags = Build.TAGS;
        // The first hit returns; a test-keys tag counts as rooted without touching the file
        // system.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void doCheck() {
        if (!isRooted()) {
            checkSuccess();
            return;
        }
        HiAppLog.w(TAG, "device is rooted");
        if (targetActivity == null || targetActivity.isFinishing()) {
            checkFailed();
            return;
        }
        // Not cancelable, so back or a tap outside can't close it without a result; only the two
        // buttons end the check.
        dialog = new AlertDialog.Builder(targetActivity)
            .setMessage(R.string.root_check_warning)
            .setCancelable(false)
            .setPositiveButton(R.string.continue_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    checkSuccess();
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    checkFailed();
                }
            })
            .create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed together with its page, and no result is reported in that case.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
