/*
 * Launches the system installer for one package and turns what it returns into an
 * InstallDealAsyncTask run for the task id it was started with. onCreate reads the intent extras
 * and builds the installer intent in one of three modes: a prepared install session, an APK file
 * path, or an already installed package. It removes a pending handler message for the install,
 * starts the installer with request code 100 and passes its key to taskCallback.onUninstall.
 * onDestroy passes the same key to onInstall. onActivityResult maps the outcome to a return code
 * and may first ask about a path change through ChangePathDialog.
 */
package com.huawei.appgallery.packagemanager.impl.install.process;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appgallery.installation.deviceinstallationinfos.api.PackageKit2;
import com.huawei.appgallery.packagemanager.api.callback.PackageActivityCallback;
import com.huawei.appgallery.packagemanager.api.callback.InstallCallback2;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.huawei.appgallery.packagemanager.impl.base.PackageBaseActivity;
import com.huawei.appgallery.packagemanager.impl.base.PackageInstallerActivityOverTimeHandler;
import com.huawei.appgallery.packagemanager.impl.install.control.InstallDealAsyncTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.DeviceUtils;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.InstallFailedUtils;

/**
 * PackageInstallerActivity 包安装
 */

public class PackageInstallerActivity extends PackageBaseActivity {
    private String installPath = "";
    private String packageName = "";
    private long taskId;
    /**
     * True when this launch is already the backup-path retry; that prevents a second
     * ChangePathDialog.
     */
    private boolean changeBackupPath;
    private boolean existing = false;
    private boolean session = false;
    /**
     * Key passed to PackageManagerImpl.taskCallback in onCreate and onDestroy; its form depends on
     * the mode.
     */
    private String installKey = "";
    private int sessionId = 0;

    public PackageInstallerActivity() {
    }

    /**
     * INSTALL_RESULT 0 becomes return code 1, and any other value is replaced by what
     * InstallFailedUtils.parseExtraStatus derives from the status message. Null data only finishes
     * the activity and reports nothing.
     */
    private void handleInstallResult(Intent data) {
        int resultCode;
        int installResult = -10004;
        if (data != null) {
            installResult = data.getIntExtra("android.intent.extra.INSTALL_RESULT", -10004);
        }

        String extraStatus = data == null ? "" : data.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
        if (data == null) {
            this.finish();
        } else {
            if (installResult != 0) {
                resultCode = InstallFailedUtils.parseExtraStatus(extraStatus);
            } else {
                resultCode = 1;
            }

            // -115 is treated like a user cancel: onCleanup reports -1000001 instead of the parsed
            // code.
            if (resultCode == -115) {
                this.onCleanup();
                this.finish();
            } else {
                if (1 == resultCode) {
                    InstallCallback2 callback = PackageManagerImpl.resultCallback;
                    if (callback != null) {
                        callback.onRemoved(this.packageName);
                    }
                }

                PackageManagerGroup.INSTANCE.i("PackageInstallerActivity", "package install session callback:packageName:" + this.packageName + ",returnCode:" + resultCode);
                InstallDealAsyncTask.start(this.getApplicationContext(), this.packageName, resultCode, this.taskId, 4, false);
            }
        }
    }

    /**
     * Reports -1000001 with install flag 4 for this package and task. The callers here use it for
     * a cancelled install and for the -115 result.
     */
    @Override
    protected void onCleanup() {
        super.onCleanup();
        PackageManagerGroup.INSTANCE.i("PackageInstallerActivity", "package install system callback:packageName:" + this.packageName + " user cancel!");
        InstallDealAsyncTask.start(this.getApplicationContext(), this.packageName, -1000001, this.taskId, 4, false);

    }

    /**
     * Finishes first, then always reports -3 with the user's choice as the change-path flag, even
     * when the dialog was opened for a -2 result.
     */
    public void onChangePathChosen(boolean chooseChange) {
        String agreeChengePath;
        if (chooseChange) {
            agreeChengePath = "user agree change path to install again";
        } else {
            agreeChengePath = "user do not agree change path to install again";
        }

        PackageManagerGroup.INSTANCE.i("PackageInstallerActivity", agreeChengePath);

        this.finish();
        InstallDealAsyncTask.start(this.getApplicationContext(), this.packageName, -3, this.taskId, 4, chooseChange);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode) {
            this.exitRequested = true;
            if (this.session) {
                // On the devices DeviceUtils singles out, the session result is read from the
                // returned intent; on other devices the session's progress is checked instead.
                if (DeviceUtils.isMeizuDevice()) {
                    this.handleInstallResult(data);
                } else {
                    PackageInstaller packageINSTALL = ApplicationWrapper.getInstance().getContext().getPackageManager().getPackageInstaller();
                    // For example, a progress of 0.9 passes the check and nothing is reported
                    // here. A null SessionInfo, or any progress more than 1e-6 away such as 1.0,
                    // goes to onCleanup.
                    PackageInstaller.SessionInfo info = packageINSTALL.getSessionInfo(this.sessionId);
                    // 会话不存在或进度不为0.9时按用户取消处理
                    if (info == null || Math.abs(info.getProgress() - 0.90000004F) > 1.0E-6F) {
                        this.onCleanup();
                    }
                }

                this.finish();
                return;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                this.onCleanup();
            } else {
                int installResult = -10004;
                if (data != null) {
                    installResult = data.getIntExtra("android.intent.extra.INSTALL_RESULT", -10004);
                }

                if (installResult == -115) {
                    this.onCleanup();
                    this.finish();
                    return;
                }

                // On API 24 exactly, non-negative results are raised by one, so 0 is reported as
                // 1; other API levels keep the value as returned.
                if (installResult >= 0 && Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    ++installResult;
                }

                // Below API 24, a file or session-less install that failed with -3 or -2, and is
                // not already the backup-path retry, shows ChangePathDialog and returns without
                // finishing. The dialog's choice later finishes the activity through
                // onChangePathChosen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !this.existing && (-3 == installResult || -2 == installResult) && !this.changeBackupPath) {
                    PackageManagerGroup.INSTANCE.i("PackageInstallerActivity", "package install system callback:packageName:" + this.packageName + ",returnCode:" + installResult + ",can changePath:true");
                    ChangePathDialog dialog = new ChangePathDialog();
                    dialog.show(this.getFragmentManager(), "ChangePathDialog");
                    return;
                }

                PackageManagerGroup.INSTANCE.i("PackageInstallerActivity", "package install system callback:packageName:" + this.packageName + ",returnCode:" + installResult);
                InstallDealAsyncTask.start(this.getApplicationContext(), this.packageName, installResult, this.taskId, 4, false);
            }
        }

        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to defaults: taskId 0, and existing and session both false.
        // String extras can be null, which TextUtils.isEmpty treats as empty.
        SafeIntent intent = new SafeIntent(this.getIntent());
        this.installPath = intent.getStringExtra("install_path");
        this.packageName = intent.getStringExtra("install_packagename");
        this.existing = intent.getBooleanExtra("install_existing", false);
        this.taskId = intent.getLongExtra("install_taskId", 0L);
        this.session = intent.getBooleanExtra("install_session", false);
        Intent installIntent = null;
        String installPath;
        // Session mode needs both the EXTRA_INTENT parcelable and a package name; otherwise it
        // finishes without reporting a result.
        if (this.session) {
            installIntent = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
            this.sessionId = intent.getIntExtra("install_sessionid", 0);
            if (installIntent != null && !TextUtils.isEmpty(this.packageName)) {
                installPath = "install_session" + this.packageName;
                // The message removed is the one whose what value is the hashCode of
                // "install_session" plus the package name.
                PackageInstallerActivityOverTimeHandler.getInstance(this.getApplicationContext()).removeMessages(installPath.hashCode());
                installIntent.putExtra("android.intent.extra.ORIGINATING_UID", PackageKit2.getApplicationInfo(this, this.getPackageName(), 0).uid);
                // The key becomes the boolean session value followed by the package name. For
                // example, "com.example.app" gives "truecom.example.app", which is not the string
                // used for the removed message.
                installPath = this.session + this.packageName;
            } else {
                this.finish();
                PackageManagerGroup.INSTANCE.e("PackageInstallerActivity", "can not find targetIntent.");
                return;
            }
        } else if (!this.existing) {
            if (TextUtils.isEmpty(this.installPath)) {
                this.finish();
                PackageManagerGroup.INSTANCE.e("PackageInstallerActivity", "can not find filePath.");
                return;
            }

            // In file mode, the path's own hashCode selects the message, and the path is also used
            // as installKey.
            PackageInstallerActivityOverTimeHandler.getInstance(this.getApplicationContext()).removeMessages(this.installPath.hashCode());
            this.changeBackupPath = intent.getBooleanExtra("install_change_backup_path", false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent = BaseInstallProcessSdk24.createInstallIntent(this, this.installPath);
            } else {
                installIntent = BaseInstallProcess.createInstallFileIntent(this, this.installPath);
            }

            installPath = this.installPath;
        } else {
            if (TextUtils.isEmpty(this.packageName)) {
                this.finish();
                PackageManagerGroup.INSTANCE.e("PackageInstallerActivity", "can not find packageName.");
                return;
            }

            // The message removed uses "hwInstallExisting:" plus the package name, but the key
            // stored is "installExisting:" plus it.
            installPath = "hwInstallExisting:" + this.packageName;
            PackageInstallerActivityOverTimeHandler.getInstance(this.getApplicationContext()).removeMessages(installPath.hashCode());
            installIntent = BaseInstallProcess.createInstallPackageIntent(this, this.packageName);
            installPath = "installExisting:" + this.packageName;
        }

        this.installKey = installPath;
        if (installIntent == null) {
            PackageManagerGroup.INSTANCE.e("PackageInstallerActivity", "error installIntent");
            this.finish();
        } else {
            // RETURN_RESULT makes the system installer send its outcome back to onActivityResult
            // with request code 100.
            installIntent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
            installIntent.putExtra("android.intent.extra.RETURN_RESULT", true);
            PackageManagerGroup.INSTANCE.i("PackageInstallerActivity", "onCreate filePath:" + this.installPath + ",packageName:" + this.packageName + ",taskId:" + this.getTaskId());

            try {
                this.startActivityForResult(installIntent, 100);
            } catch (ActivityNotFoundException ex) {
                PackageManagerGroup.INSTANCE.e("PackageInstallerActivity", "can not start install action");
                InstallDealAsyncTask.start(this.getApplicationContext(), this.packageName, -1000001, this.taskId, 5, false);
                this.finish();
                return;
            }
            PackageActivityCallback callback = PackageManagerImpl.taskCallback;
            if (callback != null) {
                callback.onUninstall(this.installKey, this);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the installer started with request code 100 if it is still running when this
        // activity is destroyed.
        this.finishActivity(100);
        PackageActivityCallback callback = PackageManagerImpl.taskCallback;
        if (callback != null) {
            // onInstall runs on every destroy. This includes launches that returned early in
            // onCreate, where installKey is still "".
            callback.onInstall(this.installKey, this);
        }

        PackageManagerGroup.INSTANCE.i("PackageInstallerActivity", "onDestroy removeTaskId:" + this.installPath);
    }
}
