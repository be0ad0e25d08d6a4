/*
 * Serves two JS bridge calls for the running quick app's home-screen shortcut. addListener shows a
 * confirmation dialog and, on confirm, pins a shortcut built from the app's package info.
 * removeListener answers whether that shortcut already exists. Both start from loadLoadInfo, which
 * fills a LoaderInfo from the installed-app database or else from the tracker's top entry. Results
 * reach JS through JSCallback, with 0 for success and 200, 201, 203 or 220 for failures. Pending
 * receivers and shown dialogs are kept in lists so clearListeners can unregister and dismiss them.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.utils.FileUtil;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.DrawableIds;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.app.ReportOperationUtils;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.DeviceInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.api.JsBridgeListener;
import com.huawei.quickgame.bireport.api.BiReportManager;
import com.huawei.quickgame.bireport.api.OperationDataReporter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutAdapter implements JsBridgeListener {

    /**
     * Weak references let tracked dialogs be collected; the list is emptied only by
     * clearListeners.
     */
    private List<WeakReference<DialogInterface>> dialogs = new ArrayList<>();

    /**
     * Receivers registered for pending pin requests on Android O and later; each also unregisters
     * itself after its first broadcast.
     */
    private List<ShortcutReceiver> receivers = new ArrayList<>(1);

    private void trackDialog(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        dialogs.add(new WeakReference<>(dialog));
    }

    /**
     * One-shot receiver for the pin-result broadcast. Its first delivery reports success to JS,
     * then it unregisters itself.
     */
    private static class ShortcutReceiver extends BroadcastReceiver {

        private JSCallback callback;

        private Context context;

        public ShortcutReceiver(Context context, JSCallback jsCallback) {
            callback = jsCallback;
            this.context = context;
        }

        /**
         * Nulling the context makes a second call a no-op, so clearListeners can unregister a
         * receiver that has already fired.
         */
        public void unregister() {
            if (context != null) {
                context.unregisterReceiver(this);
                context = null;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            FastLogUtils.e("ShortCutAdapter", "ShortcutReceiver onReceive");
            if (callback != null) {
                // Only success is reported from here; if the broadcast never arrives, this
                // receiver never invokes the JS callback.
                callback.invoke(Result.builder().success("addShortcut: success"));
            }
            unregister();
        }
    }

    /**
     * Validates the arguments, reads the app name, icon path and app path from the instance's
     * package info, queues the database update, decodes the icon and requests a pinned shortcut.
     * Each early exit reports its failure through invokeResult.
     */
    private void addShortcut(QASDKInstance mQASDKInstance, JSCallback result, LoaderInfo loadInfo) {
        if (!checkAddShortcutArgs(mQASDKInstance, result, loadInfo)) {
            return;
        }

        Context context = mQASDKInstance.getContext();
        Bitmap bitmap = null;
        String shortCutName = "";

        // Only a FastSDKInstance carries the package info needed; other instance types get 203.
        if (mQASDKInstance instanceof FastSDKInstance) {
            FastSDKInstance fastSDKInstance = (FastSDKInstance) mQASDKInstance;
            shortCutName = fastSDKInstance.getPackageInfo().getName();
            String iconPath = fastSDKInstance.getPackageInfo().getIconUrl();
            String pathHash = fastSDKInstance.getPackageInfo().getAppPath();

            // All three fields are required, since the icon file is found by joining the app path
            // and the icon path.
            if (TextUtils.isEmpty(shortCutName) ||
                    TextUtils.isEmpty(iconPath) ||
                    TextUtils.isEmpty(pathHash)) {
                FastLogUtils.eF("ShortCutAdapter",
                        "addShortcut failed, the RPK name or icon path is null");
                invokeResult(result, 200,
                        "addShortcut failed, the RPK name or icon path is null");
                return;

            }
            // Queued before the pin request, so the database update and the creation report run
            // whatever the pin request's later outcome.
            BiReportManager.getInstance().submit(() -> updateDatabase(context, loadInfo));

            bitmap = loadIconBitmap(loadInfo, context, iconPath, pathHash);
            // Prefixes the source so the shortcut intent records this API; a package source of 'x'
            // becomes 'shortcut_api|x'.
            loadInfo.setSource("shortcut_api|" + fastSDKInstance.getPackageInfo().getSource());
            Intent shortcutIntent = ShortcutUtils.buildRpkShortcutIntent(context, loadInfo);

            // From O on, the pin result arrives as a broadcast through the PendingIntent, so JS is
            // answered by ShortcutReceiver rather than here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent remindIntent = new Intent("shortcutModuleResultCallback");
                try {
                    // Limits delivery of the result broadcast to this package; if setPackage
                    // throws, the intent is sent without that limit.
                    remindIntent.setPackage(context.getPackageName());
                } catch (IllegalArgumentException ex) {
                    FastLogUtils.e("ShortCutAdapter", "setPackage throw");
                }
                // The receiver holds the JS callback, so success is reported only when the
                // broadcast arrives.
                ShortcutReceiver receiver = new ShortcutReceiver(context, result);
                IntentFilter filter = new IntentFilter();
                filter.addAction("shortcutModuleResultCallback");
                String permission =
                        context.getPackageName() + ".permissions.SHORTCUT_RECV_BROADCAST";
                // Only senders holding this package's SHORTCUT_RECV_BROADCAST permission can
                // deliver to the receiver.
                context.registerReceiver(receiver, filter, permission, null);
                receivers.add(receiver);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls
                // and updates its extras; FLAG_IMMUTABLE stops the receiving side from filling in
                // or changing the intent.
                PendingIntent
                        call = PendingIntent.getBroadcast(context, 0, remindIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT |
                                PendingIntent.FLAG_IMMUTABLE);
                ShortcutUtils.requestPinShortcutWithCallback(context, loadInfo.getPackageName(),
                        shortCutName, bitmap,
                        shortcutIntent, call);
            } else {
                // Before O there is no result callback, so success is reported as soon as the
                // request is made.
                ShortcutUtils.requestPinShortcut(context, loadInfo.getPackageName(), shortCutName,
                        bitmap, shortcutIntent);
                invokeResult(result, 0, "addShortcut: success");
            }

        } else {
            FastLogUtils.e("ShortCutAdapter", "instance type is error");
            invokeResult(result, 203,
                    "instance type is error");
        }


    }

    /**
     * Code 0 becomes success with errMsg as the payload; any other code becomes a failure carrying
     * that code. A null callback is ignored.
     */
    private void invokeResult(JSCallback callback, int errCode, String errMsg) {
        if (callback != null) {
            callback.invoke((errCode == 0)
                    ? Result.builder().success(errMsg)
                    : Result.builder().fail(errMsg, errCode));
        }
    }

    /**
     * Round-trips the bitmap through base64 to get a rounded icon. The input bitmap is recycled
     * here, so callers must not use it afterwards.
     */
    private Bitmap reencodeIcon(Context context, Bitmap bitmap) {
        String base64String = BitmapUtils.bitmapToBase64(context, bitmap);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return BitmapUtils.decodeRoundAppIconWithType(context, base64String, 101);
    }

    /**
     * Decodes the icon file, swaps in the stored database icon for matching H5-generated packages,
     * then rounds the result. If any step yields null, it falls back to the default launcher icon.
     */
    private Bitmap loadIconBitmap(LoaderInfo mLoader, Context context, String iconPath,
                                  String pathHash) {
        Bitmap decodeFileBitmap = null;
        Bitmap iconBitmap = null;
        try {
            File file =
                    new File(pathHash + File.separator + iconPath);
            // The canonical path resolves '..' and links before decoding. An IOException or
            // OutOfMemoryError leaves the bitmap null, and the fallback below applies.
            decodeFileBitmap = BitmapFactory.decodeFile(file.getCanonicalPath());
        } catch (IOException e) {
            FastLogUtils.e("ShortCutAdapter", "addShortcut IOException");
        } catch (OutOfMemoryError error) {
            FastLogUtils.e("ShortCutAdapter", "addShortcut decodeFile OutOfMemoryError");
        }
        // For H5-generated packages with a stored icon, the file's SHA is compared with two fixed
        // digests, and on a match the database icon replaces the decoded file.
        if (ProcessUtils.isH5GeneratedPackage(mLoader.getPackageName())) {
            FastAppDBManager dbManager = new FastAppDBManager(context);
            InstalledAppItem item = dbManager.queryInstalledAppByName(mLoader.getPackageName());
            if (item != null && !TextUtils.isEmpty(item.getIcon())) {
                String sha256 = FileUtil.getFileSHA(
                        new File(pathHash + iconPath));
                if (sha256.equals("3e7decba4386a4223f876d81263acc87fd5b36cd178b4283c00f6d5f9a9b7")
                        || sha256.equals("6d2c298cb450dba46b8384d778a75873f170c7bf8f9d1d4990721589d93b2")) {
                    // The database icon is stored as base64 and replaces whatever the file decode
                    // produced.
                    decodeFileBitmap = BitmapUtils.base64ToBitmap(item.getIcon());
                }
            }
        }

        if (decodeFileBitmap != null) {
            iconBitmap = reencodeIcon(context, decodeFileBitmap);
        }

        if (iconBitmap == null) {
            //如果bitmap为null，使用兜底引擎图标
            FastLogUtils.eF("ShortCutAdapter",
                    "addShortcut: the RPK icon bitmap is null, and use the default engine launcher icon");
            iconBitmap = BitmapFactory.decodeResource(context.getResources(),
                    DrawableIds.DEFAULT_LAUNCHER_ICON);
        }

        return iconBitmap;
    }


    /**
     * 获取当前快应用信息，优先查询数据库中的信息，查询不到时使用当前加载的信息
     *
     * @param mQASDKInstance 当前RPK
     * @return 根据查询RPK信息，封装到LoaderInfo对象并返回
     */
    private LoaderInfo loadLoadInfo(QASDKInstance mQASDKInstance) {

        // A null instance or context yields null, which both callers treat as missing loader info
        // and answer with 200.
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            FastLogUtils.eF("ShortCutAdapter",
                    "getCurrentLoadPath: mQASDKInstance or context is null");
            return null;
        }

        LoaderInfo loadInfo = new LoaderInfo();

        // Any other instance type gets an empty LoaderInfo back, not null.
        if (mQASDKInstance instanceof FastSDKInstance) {
            FastSDKInstance fastSDKInstance = (FastSDKInstance) mQASDKInstance;
            // The platform config supplies the package name for the database lookup and the load
            // mode copied at the end.
            com.huawei.fastapp.core.AppInfo2 rpkLoader = fastSDKInstance.getPlatformConfig();
            String pkgName = rpkLoader.getPackageName();
            FastAppDBManager dbManager = new FastAppDBManager(mQASDKInstance.getContext());
            InstalledAppItem item = dbManager.queryInstalledAppByName(pkgName);

            // An installed-app record is preferred, and its fields fill the LoaderInfo directly.
            if (item != null) {
                loadInfo.setPackageName(pkgName);
                loadInfo.setUri(item.getLoadPath());
                loadInfo.setAppId(item.getAppId());
                loadInfo.setHash(item.getLoadPathHash());
                loadInfo.setDetailType(item.getDetailType());
                loadInfo.setShowDetailUrl(item.getShowDetailUrl());
                loadInfo.setExemptionType(item.getExemptionType());
                loadInfo.setIconUrl(item.getIconUrl());
                loadInfo.setRpkName(item.getAppName());
                FastLogUtils.d("ShortCutAdapter",
                        "getCurrentLoadPath: loadInfo: pkgName=" + pkgName + ", loadPath="
                                + item.getLoadPath() + ", appId=" + item.getAppId() + ", hash="
                                + item.getLoadPathHash());
            } else {
                // Fallback used only when the tracker's top entry is the loader's LoaderInfo; empty
                // fields are then reported through reportMissingInfo.
                Object activity = ActivityTracker.INSTANCE.getTopActivity();
                if (activity instanceof LoaderInfo) {
                    LoaderInfo appInfo = (LoaderInfo) activity;
                    loadInfo.setPackageName(pkgName);
                    loadInfo.setUri(appInfo.getLoadPath());
                    loadInfo.setAppId(appInfo.getAppId());
                    loadInfo.setHash(appInfo.getHash());
                    loadInfo.setDetailType(appInfo.getDetailType());
                    loadInfo.setShowDetailUrl(appInfo.getShowDetailUrl());
                    loadInfo.setExemptionType(appInfo.getExemptionType());
                    loadInfo.setIconUrl(appInfo.getIconUrl());
                    loadInfo.setRpkName(appInfo.getRpkName());
                    // Only this fallback path checks for and reports incomplete fields.
                    reportMissingInfo(mQASDKInstance.getContext(), loadInfo);
                } else {
                    FastLogUtils.eF("ShortCutAdapter", "don`t instanceof LoaderInfo");
                }
            }
            // Applied whichever source filled the other fields; removeListener reads this value.
            loadInfo.setNeedShortcut(rpkLoader.getLoadMode());
        }
        return loadInfo;
    }


    /**
     * Uses the app name from the package info in the message when it is present, otherwise the
     * generic text.
     */
    private String buildDialogMessage(@NonNull QASDKInstance mQASDKInstance) {
        String shortCutName = "";
        if (mQASDKInstance instanceof FastSDKInstance) {
            FastSDKInstance fastSDKInstance = (FastSDKInstance) mQASDKInstance;
            shortCutName = fastSDKInstance.getPackageInfo().getName();
        }

        if (TextUtils.isEmpty(shortCutName)) {
            return mQASDKInstance.getContext()
                    .getString(StringIds.SHORTCUT_MESSAGE_DEFAULT);
        } else {
            return mQASDKInstance.getContext()
                    .getString(StringIds.SHORTCUT_MESSAGE_WITH_NAME, shortCutName);
        }

    }

    /**
     * @param mQASDKInstance instance
     * @param result         jscallback instance
     * @param context        context
     * @param dialog         dialog
     * @param which          int
     */
    private void onConfirmShortcut(QASDKInstance mQASDKInstance, JSCallback result,
                                   LoaderInfo loadInfo, Context context, DialogInterface dialog,
                                   int which) {
        // The database update and reports run on the BiReportManager executor, off the dialog
        // thread. addShortcut queues them only once its checks have passed.
        addShortcut(mQASDKInstance, result, loadInfo);
    }

    /**
     * @param context context
     * @param result  jscallback instance
     * @param dialog  dialog
     * @param which   int
     */
    private void onCancelShortcut(Context context, JSCallback result,
                                  DialogInterface dialog, int which) {
        // Dismisses the dialog explicitly, reports the declined creation as 'false', and answers
        // JS with 201.
        dismissDialog(dialog);

        OperationDataReporter.getInstance()
                .reportCreateShortCut(context, OperationDataReporter.ShortCutSource.FROM_JS,
                        "false");
        invokeResult(result, 201,
                "user denied to create the shortcut!");
    }

    /**
     * 校验添加快捷方式入参
     *
     * @param mQASDKInstance 引擎实例
     * @param result         js回调
     * @param loadInfo       loader信息
     * @return 检验通过返回true, 否则返回false
     */
    @Nullable
    private boolean checkAddShortcutArgs(QASDKInstance mQASDKInstance, JSCallback result,
                                         LoaderInfo loadInfo) {
        // Each failure answers JS before returning false: 203 for instance or context problems,
        // 200 for missing loader info.
        if (mQASDKInstance == null) {
            FastLogUtils.eF("ShortCutAdapter", "addShortcut: mQASDKInstance is null");
            invokeResult(result, 203, "instance is null");
            return false;
        }
        if (mQASDKInstance.getContext() == null) {
            FastLogUtils.eF("ShortCutAdapter", "addShortcut: context is null");
            invokeResult(result, 203, "context is null");
            return false;
        }

        if (loadInfo == null) {
            FastLogUtils.eF("ShortCutAdapter", "addShortcut: the RPK loader info is null");
            invokeResult(result, 200,
                    "addShortcut:the RPK loader info is null");
            return false;
        }
        return true;
    }

    /**
     * 检查设备，环境等信息，是否能创建快捷方式
     *
     * @param mQASDKInstance instance
     * @param result         js回调
     * @return 前置条件检验通过返回true, else 否则返回false
     */
    @Nullable
    private boolean checkCanAddShortcut(QASDKInstance mQASDKInstance, JSCallback result) {
        if (mQASDKInstance == null) {
            FastLogUtils.eF("ShortCutAdapter", "addShortcut: mQASDKInstance is null");
            invokeResult(result, 203, "instance is null");
            return false;
        }
        Context mContext = mQASDKInstance.getContext();
        if (mContext == null) {
            FastLogUtils.eF("ShortCutAdapter",
                    "addShortcut: mQASDKInstance or context is null");
            invokeResult(result, 203, "context is null");
            return false;
        }

        // Kid pads are refused with 201 and a toast before any dialog is built.
        if (DeviceInfo2.isKidPad()) {
            //当前设备不支持添加快捷方式
            invokeResult(result, 201,
                    "This device does not support adding shortcut.");
            Toast.makeText(mContext,
                    mContext.getString(StringIds.UNSUPPORTED_DEVICE_MESSAGE),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // No dialog is shown for a finishing Activity; JS gets 203 instead.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            FastLogUtils.eF("ShortCutAdapter", "addShortcut: activity has been finished.");
            invokeResult(result, 203,
                    "activity has been finished");
            return false;
        }
        return true;
    }


    /**
     * Reports only when one of the seven string fields is empty. detailType and exemptionType go
     * into the report but are not checked. Nothing is sent when no BI adapter is set.
     */
    private void reportMissingInfo(Context context, LoaderInfo loadInfo) {
        String packageName = loadInfo.getPackageName();
        String appLoadPath = loadInfo.getUri();
        String appId = loadInfo.getAppId();
        String pathHash = loadInfo.getHash();
        String detailUrl = loadInfo.getShowDetailUrl();
        String appName = loadInfo.getRpkName();
        String iconUrl = loadInfo.getIconUrl();
        boolean missingInfo = TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appLoadPath)
                || TextUtils.isEmpty(appId) || TextUtils.isEmpty(pathHash)
                || TextUtils.isEmpty(detailUrl) || TextUtils.isEmpty(appName)
                || TextUtils.isEmpty(iconUrl);
        if (missingInfo) {
            // Example: an empty appId gives 'packageName:com.x,appLoadPath:...,appId:,...', so the
            // gap shows in the report.
            String extendInfo = "packageName:" + loadInfo.getPackageName()
                    + ",appLoadPath:" + loadInfo.getUri()
                    + ",appId:" + loadInfo.getAppId()
                    + ",pathHash:" + loadInfo.getHash()
                    + ",detailType:" + loadInfo.getDetailType()
                    + ",showDetailUrl:" + loadInfo.getShowDetailUrl()
                    + ",exemptionType:" + loadInfo.getExemptionType()
                    + ",iconUrl:" + loadInfo.getIconUrl()
                    + ",appName:" + loadInfo.getRpkName();
            IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biReporter != null) {
                biReporter.reportShare(context, packageName, "",
                        "ShortCutAdapter", "001", extendInfo);
            }
        }
    }

    /**
     * Ignores null and catches exceptions from dismiss, so clearListeners can pass collected or
     * already closed dialogs.
     */
    private static void dismissDialog(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            FastLogUtils.e("ShortCutAdapter", "dismiss dialog fail");
        }
    }

    private void showConfirmDialog(QASDKInstance mQASDKInstance, JSCallback result, String message,
                                   LoaderInfo loadInfo) {
        // A failed precondition has already answered JS, so nothing more is done.
        if (!checkCanAddShortcut(mQASDKInstance, result)) {
            return;
        }
        Context mContext = mQASDKInstance.getContext();
        AlertDialog.Builder builder =
                DialogHelper.createAlertDialogBuilder(mQASDKInstance.getContext());
        // A non-empty message from the JS params takes precedence over the built default.
        String messageText = TextUtils.isEmpty(message)
                ? buildDialogMessage(mQASDKInstance) : message;
        builder.setMessage(messageText);
        builder.setPositiveButton(mContext.getString(
                StringIds.CONFIRM_BUTTON), (dialog, which) -> {
            onConfirmShortcut(mQASDKInstance, result, loadInfo, mContext, dialog, which);
        });
        builder.setNegativeButton(mContext.getString(
                StringIds.CANCEL_BUTTON), (dialog, which) -> {
            onCancelShortcut(mContext, result, dialog, which);
        });
        AlertDialog dialog = builder.create();
        // Taps outside and the back key cannot close it, so it closes through its buttons or
        // through clearListeners.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // Tracked so clearListeners can dismiss it if the adapter is torn down while the dialog is
        // showing.
        trackDialog(dialog);
    }

    private void updateDatabase(Context context, LoaderInfo loadInfo) {
        if (loadInfo == null) {
            FastLogUtils.eF("ShortCutAdapter", "updateDatabase loadInfo is null.");
            return;
        }
        // The database is opened with the application context rather than the calling Activity.
        Context appContext = (context != null) ? context.getApplicationContext() : null;
        if (appContext == null) {
            return;
        }

        FastAppDBManager dbManager = new FastAppDBManager(appContext);
        // The value 1 marks the shortcut as existing for this package.
        dbManager.updateShortcutExistInfo(loadInfo.getPackageName(), 1);
        OperationDataReporter.getInstance()
                .reportCreateShortCut(context, OperationDataReporter.ShortCutSource.FROM_JS,
                        "true");

        ReportOperationUtils.reportTypeTwentySix(context);

        // Queried after the update, so the record passed on reflects it.
        InstalledAppItem appItem = dbManager.queryInstalledAppByName(loadInfo.getPackageName());

        ShortcutUtils.reportCreateShortcutToPps(context, appItem);

    }

    /**
     * 原生api 的addListener 方法
     *
     * @param mQASDKInstance 引擎实例
     * @param params         json string参数
     * @param result         js回调
     */
    @Override
    public void addListener(QASDKInstance mQASDKInstance, String params, JSCallback result) {
        // When shortcuts are disabled, JS gets 220 and no loader lookup or dialog happens.
        if (ShortcutUtils.isShortcutDisabled()) {
            result.invoke(Result.builder().fail("current app does not support creating shortcuts!",
                    220));
            return;
        }

        LoaderInfo loadInfo = loadLoadInfo(mQASDKInstance);
        // The attempt is recorded before the dialog, so it counts even if the user cancels or a
        // precondition fails.
        if (loadInfo != null && !TextUtils.isEmpty(loadInfo.getPackageName())) {
            ShortcutUtils.setShortcutAttempted(loadInfo.getPackageName(), true);
        }
        String message = null;
        if (params != null) {
            try {
                JSONObject jsObject = new JSONObject(params);
                // Invalid JSON or a missing 'message' key is logged and leaves message null, so
                // the built default is used.
                message = jsObject.getString("message");
            } catch (JSONException ex) {
                FastLogUtils.eF("ShortCutAdapter", "install: json exception");
            }
        }

        // A null loadInfo still reaches the dialog; it is rejected with 200 only after the user
        // confirms.
        showConfirmDialog(mQASDKInstance, result, message, loadInfo);
    }

    /**
     * 原生api 的hasInstalled 方法
     *
     * @param mQASDKInstance 引擎实例
     * @param result         js回调
     */
    @Override
    public void removeListener(QASDKInstance mQASDKInstance, JSCallback result) {
        // Answers whether the shortcut exists. It reports true when shortcuts are disabled or the
        // load mode is 3; otherwise ShortcutUtils checks using the app name and a rebuilt shortcut
        // intent.
        Result.Payload payload = null;

        if (ShortcutUtils.isShortcutDisabled()) {
            // Disabled shortcuts are reported as already installed.
            payload = Result.builder().success(Boolean.TRUE);
        } else {
            LoaderInfo loadInfo = loadLoadInfo(mQASDKInstance);
            // loadLoadInfo returns non-null for any instance that has a context, so other instance
            // types reach the 200 'sdk instance' branch below.
            if (loadInfo != null) {
                if (mQASDKInstance instanceof FastSDKInstance) {
                    FastSDKInstance fastSDKInstance = (FastSDKInstance) mQASDKInstance;
                    Intent shortcutIntent =
                            ShortcutUtils.buildRpkShortcutIntent(mQASDKInstance.getContext(),
                                    loadInfo);
                    String shortcutName = fastSDKInstance.getPackageInfo().getName();
                    boolean isInstalled = false;
                    // load mode 3: no shortcut is to be created
                    if (3 == loadInfo.getNeedShortcut()) {
                        FastLogUtils.iF("ShortCutAdapter", "NONE_CREATE_SHORTCUT");
                        isInstalled = true;
                    } else {
                        isInstalled = ShortcutUtils.isShortcutExistWithDefault(
                                mQASDKInstance.getContext(), shortcutName, shortcutIntent, true);
                    }
                    FastLogUtils.iF("ShortCutAdapter", "hasInstalled: isInstalled = " + isInstalled);
                    payload = Result.builder().success(isInstalled);
                } else {
                    FastLogUtils.eF("ShortCutAdapter",
                            "hasInstalled: sdk instance is not right.");
                    payload = Result.builder()
                            .fail("sdk instance is not right.", 200);
                }
            } else {
                FastLogUtils.eF("ShortCutAdapter",
                        "hasInstalled: the RPK loader info is null");
                payload = Result.builder().fail("hasInstalled:the RPK loader info is null",
                        200);
            }
        }
        result.invoke(payload);
    }

    /**
     * Unregisters pending shortcut receivers and dismisses the tracked dialogs.
     */
    @Override
    public void clearListeners() {
        // May run on receivers that already fired; unregister's null check makes that a no-op.
        for (ShortcutReceiver receiver : receivers) {
            if (receiver != null) {
                receiver.unregister();
            }
        }
        receivers.clear();

        // get() returns null for collected dialogs, which dismissDialog ignores.
        for (WeakReference<DialogInterface> dialogWeakReference : dialogs) {
            dismissDialog(dialogWeakReference.get());
        }
        dialogs.clear();
    }
}
