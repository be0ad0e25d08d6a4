/*
 * Exposes home-screen shortcut operations to JavaScript through the bridge module: hasInstalled
 * reports whether the running package already has a shortcut, and install shows a confirmation
 * dialog whose positive button creates one. Both paths build a LoaderInfo from the installed-app
 * database through getCurrentLoadInfo, and addShortcut combines it with the package's name, icon
 * file and app path to produce the icon bitmap and launch intent. On Android O and above the
 * result arrives later through a permission-protected broadcast receiver kept in
 * shortcutReceivers; on older versions success is reported right after the create call.
 * onActivityDestroy unregisters pending receivers and dismisses tracked dialogs so neither
 * outlives the activity.
 */
package com.huawei.fastapp.api.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.R;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.bi.OperationDataHianalytics;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.management.ThreadPoolManager;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.PackageInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSField;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Result;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shortcut Module module
 */
public class ShortcutModule extends WXModule {
    private static final String TAG = "ShortcutModule";
    /**
     * Action string used both for the result intent and for the receiver's filter in addShortcut;
     * the two must match or the JS callback never fires on Android O and above.
     */
    private static final String SHORTCUTMODULE_RESULT_CALLBACK = "shortcutModuleResultCallback";
    /**
     * Appended to the host package name to form the permission a sender must hold for the receiver
     * registered in addShortcut to accept its broadcast.
     */
    private static final String FASTAPP_SHORTCUT_RECV_BROADCAST_SUBFIX = ".permissions.SHORTCUT_RECV_BROADCAST";
    /**
     * JSON key read from install's options to override the dialog text.
     */
    private static final String SHORTCUT_INSTALL_MESSAGE = "message";
    /**
     * Weak references, so tracking does not keep a dialog alive; a collected dialog yields null,
     * which safeDissmissDialog ignores.
     */
    private List<WeakReference<DialogInterface>> dialogRefs = new ArrayList<>();
    /**
     * Receivers registered for pending results on Android O and above; each unregisters itself
     * after its first broadcast but stays listed until onActivityDestroy clears the list.
     */
    private List<ShortcutReceiver> shortcutReceivers;
    /**
     * Writable from JS; the getter refreshes it from ShortcutUtils per package and the setter
     * persists it, so the field acts as a cache that starts at true.
     */
    @JSField(alias = "systemPromptEnabled", readonly = false, uiThread = false)
    private boolean systemPromptEnabled = true;

    public ShortcutModule() {
        shortcutReceivers = new ArrayList<ShortcutReceiver>(1);
    }

    /**
     * js interface to check whether the shortcut of the current RPK exists
     * @param callback for get the result of the check
     * callback: success with the installed state, or fail with the errorMessage and errorCode
     */
    @JSMethod
    public void hasInstalled(@Nullable JSCallback callback) {
        // Without a callback there is nowhere to report the result, so no lookup is done.
        if (callback == null) {
            return;
        }

        if ((mWXSDKInstance != null) && (mWXSDKInstance.getContext() != null)) {
            // For an instance that is not a FastSDKInstance this returns an empty LoaderInfo
            // rather than null, and the later branch reports the wrong instance type.
            LoaderInfo loadInfo = getCurrentLoadInfo();
            if (loadInfo == null) {
                FastLogUtils.e(TAG, "hasInstalled: the RPK loader info is null");
                callback.invoke(Result.builder().fail("hasInstalled:the RPK loader info is null", 200));
                return;
            }

            boolean isInstalled;
            if (mWXSDKInstance instanceof FastSDKInstance) {
                FastSDKInstance sdkInstance = (FastSDKInstance) mWXSDKInstance;
                // The launch intent a shortcut for this package would carry; isShortcutExist
                // matches against it together with the display name.
                Intent statedIntent = ShortcutUtils.getShortcutIntent(sdkInstance.getContext(), loadInfo);
                String appName = sdkInstance.getPackageInfo().getName();
                // 3: the RPK does not need a shortcut
                if (3 == loadInfo.isNeedShortcut()) {
                    // Packages flagged 3 are reported as installed, so JS sees no reason to offer
                    // creation.
                    isInstalled = true;
                    FastLogUtils.iF(TAG, "NONE_CREATE_SHORTCUT");
                } else {
                    isInstalled = ShortcutUtils.isShortcutExist(mWXSDKInstance.getContext(), appName, statedIntent, true);
                }

                FastLogUtils.iF(TAG, "hasInstdalled: isInstalled = " + isInstalled);
                callback.invoke(Result.builder().success(isInstalled));
            } else {
                // Every failure in this method uses error code 200.
                callback.invoke(Result.builder().fail("sdk instance is not right.", 200));
            }
        } else {
            FastLogUtils.e(TAG, "hasInstalled: mWXSDKInstance is null");
            callback.invoke(Result.builder().fail("hasInstalled: mWXSDKInstance is null", 200));
        }
    }

    /**
     * add the js interface to create the shortcut for the out-RPK
     * @param options customize the alert dialog info
     * @param callback for get the result of try to create the shortcut
     * callback: resultEntity with the errorCode, and errorMessage
     */
    @JSMethod
    public void install(String options, @Nullable final JSCallback callback) {
        // Stays null when options are absent, malformed or lack the message key, because getString
        // throws JSONException on a missing key; showAlertDialog then uses default text.
        String dialogMessage = null;
        if (options != null) {
            try {
                JSONObject optionsJson = new JSONObject(options);
                dialogMessage = optionsJson.getString(SHORTCUT_INSTALL_MESSAGE);
            } catch (JSONException e) {
                FastLogUtils.eF(TAG, "install: json exception");
            }
        }

        // Nothing is created here; creation waits for the user's positive button.
        showAlertDialog(callback, dialogMessage);
    }

    public boolean getSystemPromptEnabled() {
        // Returns false, not the cached field, when there is no instance.
        if (mWXSDKInstance == null) {
            FastLogUtils.e(TAG, "setSystemPromptEnabled: mWXSDKInstance or context is null");
            return false;
        }

        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance sdkInstance = (FastSDKInstance) mWXSDKInstance;
            // Re-read each time so JS sees what setSystemPromptEnabled stored for this package;
            // for other instance types the cached field is returned unchanged.
            systemPromptEnabled = ShortcutUtils.getSystemPromptEnabled(sdkInstance.getPackageInfo().getPackageName());
        }

        return systemPromptEnabled;
    }

    public void setSystemPromptEnabled(boolean enabled) {
        // Updated before the checks below, so the field holds the new value even when it cannot be
        // persisted.
        systemPromptEnabled = enabled;
        if (mWXSDKInstance == null) {
            FastLogUtils.e(TAG, "setSystemPromptEnabled: mWXSDKInstance or context is null");
            return;
        }

        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance sdkInstance = (FastSDKInstance) mWXSDKInstance;
            ShortcutUtils.setSystemPromptEnabled(sdkInstance.getPackageInfo().getPackageName(), enabled);
        }
    }

    @Override
    public void onActivityDestroy() {
        // Receivers still waiting must be unregistered before the activity goes; those that
        // already fired have a null context, so the call does nothing for them.
        for (ShortcutReceiver receiver : shortcutReceivers) {
            if (receiver != null) {
                receiver.unregisterShortCutReceiver();
            }
        }
        shortcutReceivers.clear();
        // Dialogs still showing are dismissed so they are not left attached to a destroyed
        // activity; this sends no JS callback.
        for (WeakReference<DialogInterface> referDialog : dialogRefs) {
            safeDissmissDialog(referDialog.get());
        }
        dialogRefs.clear();
        super.onActivityDestroy();
    }

    /**
     * One-shot receiver tying one JS callback to one shortcut request on Android O and above.
     */
    private static class ShortcutReceiver extends BroadcastReceiver {
        private JSCallback mCallback;
        private Context mContext;

        public ShortcutReceiver(Context context, JSCallback callback) {
            mCallback = callback;
            mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logged at error level even though this is the success path.
            FastLogUtils.e(TAG, "ShortcutReceiver onReceive");
            if (mCallback != null) {
                mCallback.invoke(
                    Result.builder()
                        .success("addShortcut: success")
                );
            }
            // Unregistering after the first delivery keeps a later broadcast for another request
            // from invoking this callback again.
            unregisterShortCutReceiver();
        }

        public void unregisterShortCutReceiver() {
            // Clearing mContext makes a second call harmless, since both onReceive and
            // onActivityDestroy call this and unregistering twice would throw
            // IllegalArgumentException.
            if (mContext != null) {
                mContext.unregisterReceiver(this);
                mContext = null;
            }
        }
    }

    /**
     * Returns null only when the instance or context is missing. Otherwise the fields are filled
     * from the installed-app row for the package, if one exists; with no row only the
     * need-shortcut flag is set, so the package name stays unset.
     */
    private LoaderInfo getCurrentLoadInfo() {
        if ((mWXSDKInstance == null) || (mWXSDKInstance.getContext() == null)) {
            FastLogUtils.eF(TAG, "getCurrentLoadPath: mWXSDKInstance or context is null");
            return null;
        }

        LoaderInfo loaderInfo = new LoaderInfo();
        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance sdkInstance = (FastSDKInstance) mWXSDKInstance;
            PackageInfo packageInfo = sdkInstance.getPackageInfo();
            String pkgName = packageInfo.getPackageName();
            FastAppDBManager fastAppDB = new FastAppDBManager(mWXSDKInstance.getContext());
            InstalledAppItem appItem
                = fastAppDB.queryInstalledAppByPkgName(pkgName);
            if (appItem != null) {
                loaderInfo.setPackageName(pkgName);
                loaderInfo.setUri(appItem.getAppLoadPath());
                loaderInfo.setAppId(appItem.getAppId());
                loaderInfo.setHash(appItem.getPathHash());
                loaderInfo.setDetailType(appItem.getDetailType());
                loaderInfo.setShowDetailUrl(appItem.getShowDetailUrl());
                loaderInfo.setExemptionType(appItem.getExemptionType());
                loaderInfo.setIconUrl(appItem.getIconUrl());
                    FastLogUtils.d(TAG, "getCurrentLoadPath: loadInfo: pkgName="
                        + pkgName
                        + ", loadPath="
                        + appItem.getAppLoadPath()
                        + ", appId="
                        + appItem.getAppId()
                        + ", hash="
                        + appItem.getPathHash());
            }
            // Set even when no database row exists, so the check for 3 in hasInstalled still
            // works.
            loaderInfo.setNeedShortcut(packageInfo.isNeedShortcut());
        }

        return loaderInfo;
    }

    /**
     * Null dialogs are ignored so the list never holds a reference to nothing.
     */
    private void addDialogToSafelist(DialogInterface dialogIns) {
        if (dialogIns == null) {
            return;
        }

        dialogRefs.add(new WeakReference<DialogInterface>(dialogIns));
    }

    /**
     * Each precondition failure reports code 203 to JS before any dialog is built.
     */
    private void showAlertDialog(final JSCallback callback, String alertMessage) {
        if  (mWXSDKInstance == null) {
            FastLogUtils.eF(TAG, "addShortcut: mWXSDKInstance is null");
            callBackCreateShortcutRst(callback, 203, "instance is null");
            return;
        }

        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            FastLogUtils.eF(TAG, "addShortcut: mWXSDKInstance or context is null");
            callBackCreateShortcutRst(callback, 203, "context is null");
            return;
        }

        // Avoids showing a window on an activity that is already going away.
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            FastLogUtils.eF(TAG, "addShortcut: activity has been finished.");
            callBackCreateShortcutRst(callback, 203, "activity has been finished");
            return;
        }

        // Captured when the dialog opens and used later by the positive button, so it reflects the
        // database state at that moment.
        final LoaderInfo loadInfo = getCurrentLoadInfo();
        AlertDialog.Builder builder = DialogUtil.get(context);
        // Message priority: caller text, then the template filled with the package's display name,
        // then a generic message.
        if ((alertMessage == null) || (TextUtils.isEmpty(alertMessage))) {
            String currRpkName = "";
            if (mWXSDKInstance instanceof FastSDKInstance) {
                FastSDKInstance sdkInstance = (FastSDKInstance) mWXSDKInstance;
                currRpkName = sdkInstance.getPackageInfo().getName();
            }

            if (!TextUtils.isEmpty(currRpkName)) {
                String message = mWXSDKInstance.getContext()
                        .getString(R.string.shortcut_create_message, currRpkName);
                builder.setMessage(message);
            } else {
                builder.setMessage(mWXSDKInstance.getContext().getString(R.string.shortcut_module_dialog_message));
            }
        } else {
            builder.setMessage(alertMessage);
        }

        // AlertDialog buttons dismiss the dialog by default; the result is reported by
        // addShortcut, not here.
        builder.setPositiveButton(context.getString(R.string.shortcut_add),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addShortcut(callback, loadInfo);
                }
            });

        builder.setNegativeButton(context.getString(R.string.dialog_cancel),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A decline is reported to analytics with "false" and to JS with code 201.
                    safeDissmissDialog(dialog);
                    OperationDataHianalytics.getInstance()
                        .reportCreateShortCut(mWXSDKInstance.getContext(), true, "false");
                    callBackCreateShortcutRst(callback, 201, "user denied to create the shortcut!");
                }
            });

        final AlertDialog dialog = builder.create();
        // Neither an outside touch nor back closes the dialog, so the user must pick one of the
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Tracked after showing so onActivityDestroy can dismiss it.
        addDialogToSafelist(dialog);
    }

    private static void safeDissmissDialog(DialogInterface dialogIns) {
        if (dialogIns == null) {
            return;
        }

        // Dismissal exceptions, such as when the window is already gone, are logged rather than
        // propagated.
        try {
            dialogIns.dismiss();
        } catch (Exception e) {
            FastLogUtils.e(TAG, "dismiss dialog fail");
        }
    }

    /**
     * Runs on the thread pool, marking the shortcut as existing (1) and reporting success
     * concurrently with creation, before its outcome is known.
     */
    private void updateDatabase(LoaderInfo loaderInfo) {
        Context context = mWXSDKInstance.getContext();
        if ((context != null) && (context.getApplicationContext() != null)) {
            FastAppDBManager fastAppDB = new FastAppDBManager(mWXSDKInstance.getContext().getApplicationContext());
            fastAppDB.updateShortcutExistInfo(loaderInfo.getPackageName(), 1);
            OperationDataHianalytics.getInstance().reportCreateShortCut(mWXSDKInstance.getContext(), true, "true");
        }
    }

    private void addShortcut(final JSCallback callback, LoaderInfo loadInfo) {
        if (mWXSDKInstance == null) {
            FastLogUtils.eF(TAG, "addShortcut: mWXSDKInstance is null");
            callBackCreateShortcutRst(callback, 203, "instance is null");
            return;
        }

        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            FastLogUtils.eF(TAG, "addShortcut: context is null");
            callBackCreateShortcutRst(callback, 203, "context is null");
            return;
        }

        if (loadInfo == null) {
            FastLogUtils.eF(TAG, "addShortcut: the RPK loader info is null");
            callBackCreateShortcutRst(callback, 200, "addShortcut:the RPK loader info is null");
            return;
        }

        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance sdkInstance = (FastSDKInstance) mWXSDKInstance;
            FastSDKInstance fastSDKInstance = sdkInstance;

            String appName = fastSDKInstance.getPackageInfo().getName();
            String iconUrl = fastSDKInstance.getPackageInfo().getIconUrl();
            String appPath = fastSDKInstance.getPackageInfo().getAppPath();
            // All three are needed: the icon file is appPath plus iconUrl, and appName becomes the
            // shortcut label.
            if ((TextUtils.isEmpty(appName)) || (TextUtils.isEmpty(iconUrl)) || (TextUtils.isEmpty(appPath))) {
                FastLogUtils.eF(TAG, "addShortcut failed, the RPK name or icon path is null");
                callBackCreateShortcutRst(callback, 200, "addShortcut failed, the RPK name or icon path is null");
                return;
            }
            final LoaderInfo updateInfo = loadInfo;
            Runnable updateDB = new Runnable() {
                @Override
                public void run() {
                    updateDatabase(updateInfo);
                }
            };
            // Started without waiting, so the database write overlaps icon decoding and shortcut
            // creation.
            ThreadPoolManager.getInstance()
                .execute(updateDB);
            Bitmap appIconBp = null;
            try {
                // The canonical path resolves any relative segments; an IOException here or an
                // OutOfMemoryError while decoding leaves the bitmap null, which falls through to
                // the default icon below.
                File iconFile = new File(appPath + File.separator + iconUrl);
                String s = iconFile.getCanonicalPath();
                appIconBp = BitmapFactory.decodeFile(s);
            } catch (IOException e) {
                FastLogUtils.e(TAG, "addShortcut IOException");
            } catch (OutOfMemoryError ignore) {
                FastLogUtils.e(TAG, "addShortcut decodeFile OutOfMemoryError");
            }

            // For H5 packages whose stored row has an icon string, the stored icon replaces the
            // file icon only when the file's hash equals one of two fixed values.
            if (ProcessUtils.isH5Rpk(loadInfo.getPackageName())) {
                FastAppDBManager fastAppDB = new FastAppDBManager(context);
                InstalledAppItem appItem = fastAppDB.queryInstalledAppByPkgName(loadInfo.getPackageName());
                if ((appItem != null) && (!TextUtils.isEmpty(appItem.getIconString()))) {
                    String iconSha = FileUtil.getFileSHA(new File(appPath + File.separator + iconUrl));
                    // h5 Package to get a local icon path sha, compare this icon sha
                    if (iconSha.equals("3e7decba4386a4223f876d81263acc87fd5b36cd178b4283c00f6d5f9a9b7")
                            || iconSha.equals("6d2c298cb450dba46b8384d778a75873f170c7bf8f9d1d4990721589d93b2")) {
                        appIconBp = BitmapUtils.stringToBitmap(appItem.getIconString());
                    }
                }
            }

            if (appIconBp != null) {
                // genAppIcon recycles its input, so the result must replace the old reference.
                appIconBp = genAppIcon(context, appIconBp);
            }

            // Null here means decoding or processing failed, so the engine's launcher icon is
            // used.
            if (appIconBp == null) {
                FastLogUtils.eF(TAG, "addShortcut: the RPK icon bitmap is null, and use the default engine launcher icon");
                appIconBp = BitmapFactory.decodeResource(mWXSDKInstance.getContext().getResources(), R.drawable.ic_fastapp_launcher);
            }

            // The source is prefixed, e.g. a package source "home" becomes "shortcut_api|home".
            loadInfo.setSource("shortcut_api|" + fastSDKInstance.getPackageInfo().getSource());
            Intent statedIntent = ShortcutUtils.getShortcutIntent(mWXSDKInstance.getContext(), loadInfo);
            // On Android O and above the JS callback is invoked only from the receiver when the
            // matching broadcast arrives; if none arrives, JS gets no answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent shortcutIntent = new Intent(SHORTCUTMODULE_RESULT_CALLBACK);
                try {
                    // Restricting the result intent to the host package keeps the broadcast inside
                    // this app.
                    shortcutIntent.setPackage(mWXSDKInstance.getContext().getPackageName());
                } catch (IllegalArgumentException e) {
                    FastLogUtils.e(TAG, "setPackage throw");
                }
                ShortcutReceiver shortcutReceiver = new ShortcutReceiver(mWXSDKInstance.getContext(), callback);

                IntentFilter filter = new IntentFilter();
                filter.addAction(SHORTCUTMODULE_RESULT_CALLBACK);
                // Only senders holding the package-specific permission can trigger this receiver.
                mWXSDKInstance.getContext().registerReceiver(shortcutReceiver, filter,
                        mWXSDKInstance.getContext().getPackageName() + FASTAPP_SHORTCUT_RECV_BROADCAST_SUBFIX, null);
                shortcutReceivers.add(shortcutReceiver);

                PendingIntent resultIntent = PendingIntent
                        .getBroadcast(mWXSDKInstance.getContext(), 0, shortcutIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                ShortcutUtils.createShortcut(mWXSDKInstance.getContext(), loadInfo.getPackageName(),
                    appName, appIconBp, statedIntent, resultIntent);
            } else {
                ShortcutUtils.createShortcut(mWXSDKInstance.getContext(), loadInfo.getPackageName(), appName, appIconBp, statedIntent);
                // Below Android O success is assumed right after the call and reported with code
                // 0.
                callBackCreateShortcutRst(callback, 0, "addShortcut: success");
            }
        } else {
            FastLogUtils.e(TAG, "instance type is error");
            callBackCreateShortcutRst(callback, 203, "instance type is error");
        }
    }

    /**
     * Code 0 gives success with msg as payload; any other code gives fail(msg, code). Codes in
     * use: 200 for missing package info, 201 for a user decline, 203 for instance, context or
     * activity problems.
     */
    private void callBackCreateShortcutRst(final JSCallback callback, int errorCode, String msg) {
        if (callback != null) {
            if (errorCode == 0) {
                callback.invoke(
                        Result.builder()
                            .success(msg)
                );
            } else {
                callback.invoke(
                        Result.builder()
                            .fail(msg, errorCode)
                );
            }
        }
    }

    /**
     * Converts the bitmap to a string, recycles the input, then rebuilds a processed bitmap from
     * the string with parameter 101; callers must not touch iconBP afterwards.
     */
    private Bitmap genAppIcon(Context context, Bitmap iconBP) {
        String iconBPStr = BitmapUtils.bitmapToString(context, iconBP);
        // Checked only here, after bitmapToString has already taken the bitmap, and recycled once.
        if ((iconBP != null) && (!iconBP.isRecycled())) {
            iconBP.recycle();
        }

        return BitmapUtils.bpStrProcess2Bp(context, iconBPStr, 101);
    }
}
