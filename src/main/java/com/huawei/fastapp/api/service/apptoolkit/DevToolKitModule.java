/*
 * Lets one quick app, identified by the toolkit package name and an exact certificate string, ask
 * the platform to open another app. install checks the caller, parses the appInfo JSON into an
 * AppInfo2, and requires a versionType of release, beta or debug plus a package name. Release
 * builds, and packages on a no-remind list, go straight to openApp; other packages first get a
 * confirmation dialog whose checkbox edits that list in FastAppPreferences. openApp passes the
 * work to the installer held by ToolKitInstallerRegistry, and every outcome reaches the callback
 * as success or fail, followed by complete.
 */
package com.huawei.fastapp.api.service.apptoolkit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.tortetia.litegames.FastAppPreferencesHolder;
import com.tortetia.litegames.IdRes3;
import com.tortetia.litegames.LayoutRes4;
import com.tortetia.litegames.StringResIds7;

import java.util.Locale;

/**
 * Detoolkitmodule
 */
public class DevToolKitModule extends QAModule {

    private static final String TAG = "DevToolKitModule";

    /**
     * The preference value is a comma-joined list of package names, for example a.b,c.d.
     */
    private static final String NO_REMIND_PACKAGES = "no_remind_packages";

    // 可下载的版本类型
    private static final String[] VERSION_TYPE = new String[]{"release", "beta", "debug"};

    // 来源
    private static final String DEV_TOOL_KIT_PACKAGE_NAME = "com.huawei.quickapp.toolkit";

    /**
     * Compared with the platform config's certificate by exact string equality.
     */
    private static final String DEV_TOOL_KIT_SIGN = "e984fb1b1c0f9dbb6143c96f7a44262d2c88b3f9b548f4db4a7416a276aeb000";

    /**
     * The positive button sets this before the dialog dismisses, so the dismiss listener reports a
     * rejection only when open was not pressed.
     */
    private boolean isOpened = false;

    /**
     * Runs on the UI thread, where the dialog can be shown. Each validation failure below reports
     * code 202 followed by complete.
     */
    @JSMethod(uiThread = true)
    public void install(String strJsonObj, JSCallback callback) {
        // 判断签名是否一致
        if (!checkAppPackage()) {
            if (callback != null) {
                callbackFailResult(callback, 202, "install: sign or package name error!");
            }
            return;
        }
        if (TextUtils.isEmpty(strJsonObj)) {
            if (callback != null) {
                callbackFailResult(callback, 202, "install: param is empty!");
            }
            return;
        }
        // Malformed JSON throws from parseObject and is not caught here; the text null yields null
        // and is handled below.
        JSONObject params = JSON.parseObject(strJsonObj);
        if (params == null) {
            if (callback != null) {
                callbackFailResult(callback, 202, "install: params error!");
            }
            return;
        }
        JSONObject appinfObj = params.getJSONObject("appInfo");
        if (appinfObj == null) {
            if (callback != null) {
                callbackFailResult(callback, 202, "install: appInfo is null!");
            }
            return;
        }
        final AppInfo2 appInfo = getAppInfo(appinfObj);
        // The match is case-sensitive, so Release or a missing versionType fails with 202.
        if (!isAvailedVersionType(appInfo.getVersionType())) {
            if (callback != null) {
                callbackFailResult(callback, 202, "install: versionType is invalid");
            }
            return;
        }
        if (TextUtils.isEmpty(appInfo.getPackageName())) {
            if (callback != null) {
                callbackFailResult(callback, 202, "install: packageName is request");
            }
            return;
        }
        installApp(appInfo, callback);
    }

    /**
     * Returns true only for an exact match with one of the three entries; null never matches.
     */
    private boolean isAvailedVersionType(String versionType) {
        boolean flag = false;
        for (String itemTpe : VERSION_TYPE) {
            if (itemTpe.equals(versionType)) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    /**
     * Returns true only when the instance is a FastSDKInstance and both its package name and
     * certificate match the constants; either mismatch is logged.
     */
    private boolean checkAppPackage() {
        FastSDKInstance instance = null;
        if (mQASDKInstance instanceof FastSDKInstance) {
            instance = (FastSDKInstance) mQASDKInstance;
        }
        if (instance == null) {
            return false;
        }
        String packageName = instance.getPlatformConfig().getPackageName();
        String sign = instance.getPlatformConfig().getCertificate();
        if (!DEV_TOOL_KIT_PACKAGE_NAME.equals(packageName)) {
            FastLogUtils.e(TAG, "package name error");
        } else if (DEV_TOOL_KIT_SIGN.equals(sign)) {
            return true;
        } else {
            FastLogUtils.e(TAG, "signature error");
        }
        return false;
    }

    private AppInfo2 getAppInfo(JSONObject appinfObj) {
        AppInfo2 appInfo = new AppInfo2();
        appInfo.setVersionType(appinfObj.getString("versionType"));
        appInfo.setAppName(appinfObj.getString("appName"));
        appInfo.setPackageName(appinfObj.getString("appPkgName"));
        appInfo.setVersionName(appinfObj.getString("versionName"));
        appInfo.setFileUrl(appinfObj.getString("fileUrl"));
        // getIntValue gives 0 when versionCode is absent.
        appInfo.setVersionCode(appinfObj.getIntValue("versionCode"));
        appInfo.setSource("com.huawei.quickapp.toolkit_url");
        appInfo.setSha256(appinfObj.getString("sha256"));
        return appInfo;
    }

    private void installApp(final AppInfo2 appInfo, final JSCallback callback) {
        // VERSION_TYPE[0] is release, so release builds never show the dialog; beta and debug
        // builds skip it only when needRemind returns false.
        if (VERSION_TYPE[0].equals(appInfo.getVersionType()) || !needRemind(appInfo.getPackageName())) {
            openApp(appInfo, callback);
        } else {
            comfirmOpenDialog(appInfo, callback);
        }
    }

    private void openApp(final AppInfo2 appInfo, final JSCallback callback) {
        // Uses whichever installer was last passed to ToolKitInstallerRegistry.setInstaller.
        ToolKitInstaller installer = ToolKitInstallerRegistry.getInstaller();
        installer.openApp(mQASDKInstance.getContext(), appInfo,
                new InstallCallback2() {
                    @Override
                    public void onResult(int result, String msg) {
                        // Only 0 counts as success; any other result is reported with code 200 and
                        // the installer's message.
                        if (result == 0) {
                            if (callback != null) {
                                callback.invoke(Result.builder().success());
                                callback.invoke(Result.builder().call("complete"));
                            }
                        } else {
                            callbackFailResult(callback, 200, msg);
                        }
                    }
                });
    }

    /**
     * Logs the message, then invokes fail and complete; with a null callback it only logs.
     */
    private void callbackFailResult(JSCallback callback, int resultCode, String msg) {
        FastLogUtils.eF(TAG, msg);
        if (callback != null) {
            callback.invoke(Result.builder().fail(msg, resultCode));
            callback.invoke(Result.builder().call("complete"));
        }
    }

    private void comfirmOpenDialog(final AppInfo2 appInfo, final JSCallback callback) {
        AlertDialog.Builder builder;
        final View layoutView = LayoutInflater.from(mQASDKInstance.getContext())
                .inflate(LayoutRes4.dialog_dev_toolkit_open, null);
        CheckBox noRemindCheck = layoutView.findViewById(IdRes3.cb_no_remind);
        // Each toggle writes the preference at once, before either button is pressed.
        noRemindCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton noRemindCheck, boolean isCheck) {
                noRemindChanged(isCheck, appInfo.getPackageName());
            }
        });
        noRemindCheck.setText(StringResIds7.not_remind_text);
        TextView openAppHintTv = layoutView.findViewById(IdRes3.tv_open_app_hint);
        String hintText = mQASDKInstance.getContext().getResources().getString(StringResIds7.open_app_hint);
        // The app name fills the format placeholder, using Locale.ROOT.
        openAppHintTv.setText(String.format(Locale.ROOT, hintText, appInfo.getAppName()));
        // Cleared before showing, so a value left over from an earlier dialog cannot hide a
        // rejection.
        isOpened = false;
        builder = new AlertDialog.Builder(mQASDKInstance.getContext())
                .setView(layoutView)
                .setPositiveButton(StringResIds7.open_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isOpened = true;
                        openApp(appInfo, callback);
                    }
                })
                .setNegativeButton(StringResIds7.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissing without pressing open (cancel, back or touching outside)
                        // reports 201 user reject; the flag is then reset for the next dialog.
                        if (!isOpened) {
                            callbackFailResult(callback, 201, "user reject");
                        }
                        isOpened = false;
                    }
                });
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * An empty package name always asks again. Otherwise list entries must match exactly: with
     * a.b,c.d stored, c.d returns false and c returns true.
     */
    private boolean needRemind(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return true;
        }
        String noRemindApps = FastAppPreferencesHolder.getFastAppPreferences().getStringByProvider
                (NO_REMIND_PACKAGES, null);
        if (TextUtils.isEmpty(noRemindApps)) {
            return true;
        }
        final String[] noRemAppArray = noRemindApps.split(",");
        for (String noRemApp : noRemAppArray) {
            if (packageName.equals(noRemApp)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checking the box appends without looking for duplicates, so checking it twice for a.b leaves
     * a.b,a.b. Unchecking removes every copy: a.b,c.d minus a.b builds ,c.d, whose leading comma
     * is dropped to give c.d; removing the last entry stores an empty string.
     */
    private void noRemindChanged(boolean isCheck, String packageName) {
        String noRemindApps = FastAppPreferencesHolder.getFastAppPreferences().getStringByProvider
                (NO_REMIND_PACKAGES, null);
        if (isCheck) {
            if (TextUtils.isEmpty(noRemindApps)) {
                noRemindApps = packageName;
            } else {
                noRemindApps += "," + packageName;
            }
        } else {
            if (!TextUtils.isEmpty(noRemindApps)) {
                final String[] noRemAppArray = noRemindApps.split(",");
                StringBuilder noRemAppSb = new StringBuilder();
                for (String noRemApp : noRemAppArray) {
                    if (noRemApp != null && !noRemApp.equals(packageName)) {
                        noRemAppSb.append(",").append(noRemApp);
                    }
                }
                noRemindApps = noRemAppSb.toString();
                if (TextUtils.isEmpty(noRemindApps)) {
                    noRemindApps = "";
                } else {
                    noRemindApps = noRemindApps.substring(1);
                }
            }
        }
        FastAppPreferencesHolder.getFastAppPreferences().putStringByProvider(NO_REMIND_PACKAGES, noRemindApps);
    }

    /**
     * True only for the marker that getAppInfo assigns to every AppInfo2 it builds.
     */
    public static boolean isDevToolKitSource(String source) {
        if ("com.huawei.quickapp.toolkit_url".equals(source)) {
            return true;
        }
        return false;
    }

}
