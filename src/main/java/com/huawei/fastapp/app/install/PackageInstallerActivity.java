/*
 * Runs the system package installer for an APK path passed in the launching intent, and reports
 * the outcome to the rest of the app through local broadcasts. onCreate reads the install_path and
 * install_packagename extras, builds the install intent with a helper chosen by API level, and
 * starts it for a result. onActivityResult turns the result code into a success or fail broadcast
 * and closes the activity. onDestroy also closes the installer screen if it is still open.
 */
package com.huawei.fastapp.app.install;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PackageInstallerActivity extends Activity {

    private static final String TAG = "PackageInstallerActivity";

    private static final int REQUEST_FOR_INSTALL = 100;

    private String installPath = "";

    private String installPackageName = "";

    /**
     * Every getIntent call, including the one in onCreate, returns the launching intent wrapped in
     * SafeIntent, so extras are read through that wrapper.
     */
    @Override
    public Intent getIntent() {
        return new SafeIntent(super.getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FastLogUtils.d(TAG, TAG + " onActivityResult requestCode:" + requestCode + ","
                + "resultCode:" + resultCode);
        if (REQUEST_FOR_INSTALL == requestCode) {
            // Cancel and RESULT_FIRST_USER both count as failure; any other code sends no
            // broadcast.
            if (Activity.RESULT_CANCELED == resultCode || Activity.RESULT_FIRST_USER == resultCode) {
                FastLogUtils.wF(TAG, "install failed:" + resultCode);
                // 安装未成功，发送本地广播通知
                Intent breakinstallInfo1 = new Intent("action_install_info_fail");
                LocalBroadcastManager.getInstance(this).sendBroadcast(breakinstallInfo1);
            }
            if (Activity.RESULT_OK == resultCode) {
                FastLogUtils.d(TAG, "install success.");
                // 安装成功，发送本地广播通知
                Intent installInfo1 = new Intent("action_install_info_success");
                LocalBroadcastManager.getInstance(this).sendBroadcast(installInfo1);
            }
        }
        // Finishes for every result, including unexpected request codes, so this activity closes
        // once the installer returns.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent safeIntent = getIntent();
        if (null == safeIntent || SystemUtils.hasParseException(safeIntent)) {
            FastLogUtils.e(TAG, TAG + " error intent");
            finish();
            return;
        }
        installPath = safeIntent.getStringExtra("install_path");
        installPackageName = safeIntent.getStringExtra("install_packagename");

        if (TextUtils.isEmpty(installPath)) {
            FastLogUtils.e(TAG, TAG + " can not find filePath.");
            finish();
            return;
        }

        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = InstallProcessSdk24.createInstallIntent(this, installPath);
        } else {
            intent = InstallProcess.createInstallIntent(this, installPath);
        }
        // Marks the package as not from an unknown source and asks the installer to return a
        // result code; without that, onActivityResult would not get success or failure.
        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        FastLogUtils.i(TAG, TAG + " onCreate filePath:" + installPath
                + "," + "packageName:" + installPackageName + "," + "taskId:" + getTaskId());
        try {
            startActivityForResult(intent, REQUEST_FOR_INSTALL);
        } catch (ActivityNotFoundException ex) {
            FastLogUtils.e(TAG, "can not start install action");
            finish();
        } catch (SecurityException exception) {
            FastLogUtils.e(TAG, " startActivity failed, have no read or write uri permission");
            Intent breakinstallInfo = new Intent("action_install_info_fail");
            LocalBroadcastManager.getInstance(this).sendBroadcast(breakinstallInfo);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the installer started with REQUEST_FOR_INSTALL if it is still running when this
        // activity goes away.
        finishActivity(REQUEST_FOR_INSTALL);
        FastLogUtils.i(TAG, TAG + " onDestroy removeTaskId:" + installPath);
    }
}
