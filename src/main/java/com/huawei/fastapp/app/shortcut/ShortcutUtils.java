package com.huawei.fastapp.app.shortcut;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.R;
import com.huawei.fastapp.api.utils.CheckUtils;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.PPSAppEventReporterUtils;
import com.huawei.fastapp.app.ReportOperationUtils;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.constants.PwaAppConstants;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.app.databasemanager.MyAppItem;
import com.huawei.fastapp.app.databasemanager.PwaAppDbLogic;
import com.huawei.fastapp.app.databasemanager.PwaAppItem;
import com.huawei.fastapp.app.databasemanager.TrivialDbLogic;
import com.huawei.fastapp.app.databasemanager.bean.ShortcutInfoItem;
import com.huawei.fastapp.app.helper.AntiAddictionHelper;
import com.huawei.fastapp.app.processManager.RpkLoaderActivityEntry;
import com.huawei.fastapp.app.storage.dpreference.DPreference;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.app.utils.WhitelistUtils;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastAppBaseActivity;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.module.shortcut.ShortcutCommonUtils;
import com.huawei.quickgame.quickmodule.api.module.directplay.DirectPlayParamManager;
import com.huawei.quickgame.quickmodule.utils.GameShortcutUtils;
import com.tortetia.litegames.BackgroundExecutor;
import com.huawei.fastapp.app.bi.OperationDataHianalytics;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.quickapp.QuickAppManager;
import com.tortetia.litegames.LiteGameResources;
import com.huawei.fastapp.app.management.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import com.tortetia.litegames.DialogUtil;
import com.tortetia.litegames.AppRestrictionsManager;

/**
 * Shortcut support utilities.
 *
 * <p>This utility provides shortcut creation, update, and query helpers for
 * QuickGame RPK, PWA, and installed application entries. It also shows the shortcut
 * guide dialogs and reports shortcut events to BI and PPS.
 */
public class ShortcutUtils extends ShortcutCommonUtils implements PwaAppConstants {
    /**
     * Shortcut policy version stored once the policy update is complete.
     */
    public static final int CURRENT_POLICY_VERSION = 1;
    /**
     * Bit set in the shortcut policy change flag when the policy update has been applied.
     */
    private static final int POLICY_UPDATE_FLAG = 1;
    /**
     * Mask of the shortcut policy change flag bits; the update is complete when all of them are set.
     */
    public static final int MAX_POLICY_FLAGS = 17;
    /**
     * Log tag for shortcut utilities.
     */
    private static final String TAG = "ShortcutUtils";
    /**
     * Intent action used to trigger shortcut installation on launcher implementations.
     */
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    /**
     * Intent action used to trigger shortcut uninstallation on launcher implementations.
     */
    private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    /**
     * The loader activity that shortcuts launch before an rpk is loaded.
     */
    private static final String RPK_LOADER_ACTIVITY_CLASS =
        "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntry";
    /**
     * Default delay in milliseconds before performing delayed shortcut operations.
     */
    private static final int DELAY_MILLIS = 500;
    /**
     * Intent action used to open the application details settings screen.
     */
    private static final String ACTION_APP_DETAILS_SETTINGS =
        "android.settings.APPLICATION_DETAILS_SETTINGS";
    /**
     * Load source for which no shortcut prompt is shown.
     */
    private static final String MYAPPS_URL_KEY = "myapps_url";
    /**
     * Shortcut type value indicating a PWA shortcut entry.
     */
    private static final int PWA_SHORTCUT_TYPE = 2;
    /**
     * Action name for rpk related actions.
     */
    public static final String SHORTCUT_ACTION = "com.huawei.fastapp.app.RpkShortAction";
    /**
     * Map to record shortcut attempts per package (to avoid duplicate requests).
     * Key is package name, value indicates whether an attempt was already made.
     */
    private static final Map<String, Boolean> attemptedShortcutPackages = new HashMap<>();
    /**
     * Map indicating whether shortcut creation is enabled per package.
     * Key is package name, value maps to enable flag.
     */
    private static final Map<String, Boolean> shortcutEnabledPackages = new HashMap<>();
    /**
     * Whether shortcut requests are turned off.
     */
    private static boolean shortcutDisabled = false;
    /**
     * The shortcut dialog shown last; held weakly so it does not keep its activity alive.
     */
    private static WeakReference<Dialog> lastShortcutDialog = new WeakReference<>(null);

    /**
     * Whether a shortcut dialog shown by this class is still on screen.
     *
     * @return true while the last shortcut dialog is showing
     */
    public static boolean isShortcutDialogShowing() {
        Dialog dialog = lastShortcutDialog.get();
        return dialog != null && dialog.isShowing();
    }

    /**
     * check can create shortcut.
     *
     * @param context, context
     * @param appName, app name
     * @return true can create shortcut
     */
    private static boolean canCreateShortcut(Context context, String appName) {
        // The in-memory map is checked first, then the launcher provider, then the whitelist.
        if (isAttemptedPackage(appName)) {
            FastLogUtils.iF(TAG, appName + " already attempted create shortcut.");
            return false;
        }
        boolean isRPKShortcutExist = ShortcutCommonUtils.isRPKShortcutExist(context,
            appName);
        if (isRPKShortcutExist) {
            FastLogUtils.iF(TAG, appName + " shortcut is exist.");
            return false;
        }
        if (AntiAddictionHelper.INSTANCE.isInAntiAddictionWhiteList(appName)) {
            FastLogUtils.iF(TAG, appName + " is in gameAntiWhiteList, not show create shortcut dialog.");
            return false;
        }
        return true;
    }

    /**
     * Create the shortcut and report it after the user confirmed the dialog.
     *
     * @param activity, FastAppBaseActivity
     * @param packageInfo, AppPackageInfo
     * @param loaderInfo, LoaderInfo
     */
    private static void addShortcutRecord(FastAppBaseActivity activity, AppPackageInfo packageInfo,
        LoaderInfo loaderInfo) {
        createShortcutAndReport(activity, packageInfo, loaderInfo);
    }

    /**
     * Entry point to check whether a shortcut guide should be shown for current foreground app.
     *
     * <p>This method gathers the current package and loader information and delegates
     * the decision to more specialized helpers which consult local storage and settings.
     *
     * @param activity current foreground activity
     * @return true if a shortcut guide/dialog is going to be shown
     */
    public static boolean tryShowShortcutGuide(final FastAppBaseActivity activity) {
        // Without a current app nothing is shown.
        Pair<AppPackageInfo, LoaderInfo> appPair = getCurrentAppPair();
        if (appPair == null) {
            return false;
        }
        AppPackageInfo packageInfo = appPair.first;
        LoaderInfo loaderInfo = appPair.second;

        if (DirectPlayParamManager.getInstance()
                .isLiteMode()) {
            FastLogUtils.iF(TAG, "Lite mode, skip check shortcut.");
            return false;
        }

        // In countries listed as not to prompt, only the exit dialog may be offered,
        // unless the host app turned the guide off.
        String serviceCountry = AgreementStateManager.getInstance()
                .getServiceCountry();
        // Where the service country is in this list, the regular guide below is never reached and
        // only the exit-create dialog path can run.
        List<String> shortcutNotPromptList = loadNotPromptCountryList(activity);
        if (!CollectionUtils.isEmpty(shortcutNotPromptList)
                && shortcutNotPromptList.contains(serviceCountry)) {
            if (QuickAppManager.getInstance()
                    .getInitConfig() != null
                    && QuickAppManager.getInstance()
                    .getInitConfig()
                    .getShortcutManager() != null
                    && !QuickAppManager.getInstance()
                    .getInitConfig()
                    .getShortcutManager()
                    .isShortcutSupported()) {
                FastLogUtils.iF(TAG, "Host app close the function of guiding"
                        + " to add shortcut when exit.");
                return false;
            }
            // The exit dialog path applies its own checks and the stay-time threshold.
            return tryShowCreateDialog(activity, packageInfo, loaderInfo);
        }
        if (!shouldShowShortcutPrompt(packageInfo, loaderInfo, activity)) {
            return false;
        }
        // Apps loaded from the my-apps source never get this prompt.
        if (loaderInfo.getSource()
                .equals(MYAPPS_URL_KEY)) {
            return false;
        }
        int isNeedShortcut = packageInfo.getNeedShortcut();
        // 0 and 3 never prompt. 1 prompts whenever the shared checks above pass. 2 and any other
        // value go on to the forced, policy and counter rules below.
        switch (isNeedShortcut) {
            case 0:
            case 3:
                return false;
            case 1:
                return maybeShowShortcutDialog(activity, packageInfo, loaderInfo, false);
            case 2:
            default:
                // A forced prompt skips the record lookup, the policy update and the counter.
                if (AppLifecycleManager.instance.isPackageEnabled(packageInfo.getPackageName())) {
                    return maybeShowShortcutDialog(activity, packageInfo, loaderInfo, false);
                }
                // Blocks the calling thread for up to one second. A timeout, a failure or a
                // missing record all mean no prompt.
                InstalledAppItem info = queryInstalledAppItem(activity, packageInfo.getPackageName());
                if (info == null) {
                    return false;
                }
                if (shouldApplyPolicyUpdate(activity)) {
                    return maybeShowShortcutDialog(activity, packageInfo, loaderInfo, false);
                }
                int shortCutUsedTimes = info.getShortcutUsedTimes();
                FastLogUtils.d(TAG, "shortCutUsedTimes:" + shortCutUsedTimes
                    + " ---  isNeedShortcut:" + isNeedShortcut);
                // Only odd use counts prompt. Worked values: 1 shows the first-time text, 2 shows
                // nothing, 3 shows the "used several times" text, 4 shows nothing. The counter is
                // only read here and never changed.
                if (shortCutUsedTimes % 2 == 0) {
                    return false;
                }
                // true selects the "used several times" text, which happens for counts of 3 and
                // above.
                return maybeShowShortcutDialog(activity, packageInfo, loaderInfo,
                    shortCutUsedTimes != 1);
        }
    }

    /**
     * Remove stored shortcut records whose shortcut is no longer on the launcher.
     *
     * <p>For each missing shortcut a BI removal and a PPS 'delDesk' event are issued.
     *
     * @param context attached context
     * @param queryDbBase local DB used for installed app queries
     */
    private static void removeStaleShortcuts(Context context, FastAppDBManager queryDbBase) {
        TrivialDbLogic queryHicarDb = new TrivialDbLogic(context);
        List<ShortcutInfoItem> hicarList = queryHicarDb.queryAllShortcutInfos();
        if (hicarList != null) {
            for (ShortcutInfoItem shortcutInfoItem : hicarList) {
                // The rebuilt intent carries only the package extra. Matching needs only the class
                // and rpk_load_package, so the intent stored with the launcher shortcut can hold
                // more.
                Intent pinnedIntent = new Intent(Intent.ACTION_MAIN);
                pinnedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                pinnedIntent.setClass(context, RpkLoaderActivityEntry.class);
                pinnedIntent.putExtra("rpk_load_package", shortcutInfoItem.getPackageName());
                if (ProcessUtils.isPwaPackage(shortcutInfoItem.getPackageName())) {
                    pinnedIntent = buildPwaShortcutIntent(context, shortcutInfoItem.getPackageName());
                }
                boolean isShortcutExist = isShortcutExistWithDefault(context, shortcutInfoItem.getAppName(),
                        pinnedIntent, true);
                FastLogUtils.d(TAG,
                    "checkShortcutInfo isShortcutExist = " + isShortcutExist
                    + ",getPackageName = " + shortcutInfoItem.getPackageName());
                if (!isShortcutExist) {
                    OperationDataHianalytics.getInstance()
                        .reportDeleteShortCut(context, shortcutInfoItem.getPackageName(),
                            shortcutInfoItem.getAppId());
                    InstalledAppItem item = queryDbBase.queryInstalledAppByName(shortcutInfoItem.getPackageName());
                    // The installed record may already be gone. A stub holding only the package
                    // name still lets delDesk be reported.
                    if (item == null) {
                        item = new InstalledAppItem();
                        item.setPackageName(shortcutInfoItem.getPackageName());
                    }
                    PPSAppEventReporterUtils.reportEvent(context, item, "delDesk");
                    queryHicarDb.deleteShortcutInfo(shortcutInfoItem);
                }
            }
        }
        // Closed once after the loop. Rows are deleted inside the loop from a list fetched before
        // it started.
        queryHicarDb.close();
    }

    /**
     * Save the time of the last shortcut check.
     *
     * @param pContext context used to obtain preferences
     */
    private static void saveShortcutCheckTime(Context pContext) {
        DPreference sP = new DPreference(pContext, "FastAppPrefs");
        sP.putLong("clean_short_cut_check_time", System.currentTimeMillis());
        FastLogUtils.d(TAG, "saveShortcutCheckTime = " + System.currentTimeMillis());
    }

    /**
     * Mark app as not-remind-for-shortcut when the dialog is cancelled with the box checked.
     *
     * @param activity the current activity (host)
     * @param packageInfo package info for the app
     */
    private static void markNotRemindOnCancel(FastAppBaseActivity activity, AppPackageInfo packageInfo) {
        boolean userChecked = true;
        setNotRemind(activity, packageInfo.getPackageName(), userChecked);
    }

    /**
     * Mark app as not-remind-for-shortcut when the negative button is clicked with the box checked.
     *
     * @param activity the current activity (host)
     * @param packageInfo package info for the app
     */
    private static void markNotRemindOnCheck(FastAppBaseActivity activity, AppPackageInfo packageInfo) {
        boolean userChecked = true;
        setNotRemind(activity, packageInfo.getPackageName(), userChecked);
    }

    /**
     * Query the locally-persisted installed-app record for the provided package name.
     * The DB query runs on the background executor and is awaited for at most one second.
     *
     * @param context context used to construct the DB manager
     * @param packageName package name to query
     * @return InstalledAppItem or null if not found/failed
     */
    @Nullable
    private static InstalledAppItem queryInstalledAppItem(Context context, String packageName) {
        Callable<InstalledAppItem> task = () -> fetchInstalledAppItem(context, packageName);
        FutureTask<InstalledAppItem> future = new FutureTask<>(task);
        BackgroundExecutor.INSTANCE.execute(future);
        try {
            // After a timeout the task keeps running and its result is dropped. An interrupt also
            // returns null.
            return future.get(1, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException ex) {
            return null;
        }
    }

    /**
     * Save shortcut date for package.
     *
     * @param pContext context
     * @param packageName packageInfo
     */
    private static void saveShortcutDateForPackage(Context pContext, String packageName) {
        String saveDate = currentDateString();
        DPreference preferences = new DPreference(pContext, "FastAppPrefs");
        // The package name itself is the key in FastAppPrefs, and the value is an eight-digit
        // year-month-day string.
        preferences.putString(packageName, saveDate);
    }

    /**
     * Extract launch parameters from a generic shortcut/launcher intent.
     *
     * <p>If the intent contains a PWA manifest URL, routes to PWA extraction; otherwise
     * falls back to RPK extraction logic.
     *
     * @param pSrcIntent source intent to inspect
     * @param fromLauncher whether the intent originated from a launcher
     * @return array of extracted keys (may be empty)
     */
    public static String[] getShortcutLaunchParams(Intent pSrcIntent, boolean fromLauncher) {
        if (pSrcIntent == null) {
            return new String[0];
        }
        BaseBundle dstBundle = pSrcIntent.getExtras();
        if (dstBundle == null) {
            return new String[0];
        }
        // Any non-null manifest extra routes to PWA keys; everything else is keyed by
        // rpk_load_package.
        String manifestUrl = dstBundle.getString("pwa_manifest_url", null);
        if (manifestUrl != null) {
            FastLogUtils.d(TAG, "get pwa shortcut intent");
            return extractShortcutKeys(pSrcIntent, fromLauncher,
                    "pwa_manifest_url");
        }
        return extractShortcutKeys(pSrcIntent, fromLauncher,
                "rpk_load_package");
    }

    /**
     * Extract loader keys from RPK-specific loader intents.
     *
     * @param pSrcIntent source intent
     * @param fromLauncher whether the intent originated from a launcher
     * @param extraKey extra key to look up
     * @return array of keys; index0 = target class name, index1 = shortcut id or extra value, index2 = package
     */
    public static String[] extractShortcutKeys(Intent pSrcIntent,
            boolean fromLauncher, String extraKey) {
        if (pSrcIntent == null) {
            return new String[0];
        }
        ComponentName srcPackage = pSrcIntent.getComponent();
        BaseBundle dstBundle = pSrcIntent.getExtras();
        // Both a component and extras are required, otherwise the key array is empty.
        if (srcPackage == null || dstBundle == null) {
            return new String[0];
        }
        String[] keys = new String[3];
        // A launcher row with a shortcut_id extra is keyed by (class, that id, the row's own
        // target package). Without it, the row is keyed like our own intents: (class, extraKey
        // value, host package).
        if (fromLauncher) {
            keys[0] = srcPackage.getClassName();
            keys[1] = dstBundle.getString("shortcut_id", null);
            keys[2] = pSrcIntent.getPackage();
            if (keys[1] == null) {
                keys[1] = dstBundle.getString(extraKey, null);
                keys[2] = QuickAppManager.getPackageName();
            }
        } else {
            keys[0] = srcPackage.getClassName();
            keys[1] = dstBundle.getString(extraKey, null);
            keys[2] = QuickAppManager.getPackageName();
        }
        return keys;
    }

    /**
     * Mark attempted flag for package name for shortcut attempts.
     *
     * @param packageName package name
     * @param attemptedFlag attempted flag
     */
    public static void setShortcutAttempted(String packageName, boolean attemptedFlag) {
        attemptedShortcutPackages.put(packageName, attemptedFlag);
    }

    /**
     * Extract keys for app-id based loader intents.
     *
     * @param pSrcIntent source intent
     * @return array of keys
     */
    private static String[] extractAppIdKeys(Intent pSrcIntent) {
        if (pSrcIntent == null) {
            return new String[0];
        }
        String[] keys = new String[3];
        ComponentName srcPackage = pSrcIntent.getComponent();
        BaseBundle dstBundle = pSrcIntent.getExtras();
        if (srcPackage == null || dstBundle == null) {
            return new String[0];
        }
        keys[0] = srcPackage.getClassName();
        keys[1] = dstBundle.getString("rpk_load_app_id", null);
        keys[2] = HostUtil.getHostPackageName();

        return keys;
    }

    /**
     * Report a created shortcut to PPS.
     *
     * <p>In the host process the channel data depends on where the shortcut creation was
     * initiated (history, myapps, etc.); otherwise it comes from the PPS loader info.
     * The shortcut is also recorded in the local DB for PPS channels.
     *
     * @param pContext context to use for reporting
     * @param pItem persisted installed-app record
     */
    public static void reportCreateShortcutToPps(Context pContext, InstalledAppItem pItem) {
        if (pContext == null || pItem == null) {
            FastLogUtils.e(TAG, "reportCreateShortCutToPPS context or InstalledAppItem is null.");
            return;
        }
        IBiNormAdapter biAdapter = QASDKManager.getInstance()
            .getmBiNormAdapter();
        // In the host process, channel data is chosen by the current BI source tag. In other
        // processes it comes from the PPS loader info of the package.
        if (TextUtils.equals(ProcessUtils.getCurrentProcessName(pContext), HostUtil.getHostPackageName())) {
            String currentSourceTag = OperationDataHianalytics.getInstance()
                .getCreateShortcutSrc();
            // The three history-like tags use the channel id and callback stored on the item
            // itself.
            if (TextUtils.equals(currentSourceTag, "historyList-dialog")
                    || TextUtils.equals(currentSourceTag, "history-dialog")
                    || TextUtils.equals(currentSourceTag, "quickSearch-dialog")) {
                FastLogUtils.d(TAG, "createShortCut from center-history");
                PPSAppEventReporterUtils.reportEvent(pContext, pItem, "addDesk");
                persistShortcutInfo(pContext, pItem, pItem.getChannelId(),
                    pItem.getCallback());
            }
            else if (TextUtils.equals(currentSourceTag, "myapps-dialog")) {
                FastLogUtils.d(TAG, "createShortCut from center-myApps");
                MyAppItem myApp = PPSAppEventReporterUtils.queryMyAppItem(pContext,
                    pItem.getPackageName());
                // Without a my-app record nothing is reported or saved.
                if (myApp != null) {
                    InstalledAppItem tempItem = new InstalledAppItem();
                    tempItem.setPackageName(pItem.getPackageName());
                    tempItem.setChannelId(myApp.getChannelId());
                    tempItem.setCallback(myApp.getCallback());
                    PPSAppEventReporterUtils.reportEvent(pContext, tempItem, "addDesk");
                    persistShortcutInfo(pContext, pItem, myApp.getChannelId(),
                        myApp.getCallback());
                }
            }
            else {
                FastLogUtils.iF(TAG, "createShortCut from center-other");
            }
        }
        else {
            PPSAppEventReporterUtils.PPSLoaderInfo ppsLoaderInfo = PPSAppEventReporterUtils.
                getLoaderInfo(pItem.getPackageName());
            // Without PPS loader info, an error goes to the BI adapter if one exists, and no PPS
            // event is sent.
            if (ppsLoaderInfo == null) {
                if (biAdapter != null) {
                    biAdapter.reportError(pContext, QuickAppManager.getPackageName(),
                        "ppsLoaderInfo is null,not report to pps", TAG);
                }
                return;
            }
            FastLogUtils.d(TAG, "rpk load from pps/history/myApp/shortcut");
            InstalledAppItem item = new InstalledAppItem();
            item.setPackageName(pItem.getPackageName());
            item.setChannelId(ppsLoaderInfo.getChannelId());
            item.setCallback(ppsLoaderInfo.getCallback());
            PPSAppEventReporterUtils.reportEvent(pContext, item, "addDesk");
            persistShortcutInfo(pContext, pItem, ppsLoaderInfo.getChannelId(),
                ppsLoaderInfo.getCallback());
        }
    }

    /**
     * Add shortcut by shortcut entry.
     *
     * @param context      current activity
     * @param shortcutItem installed app record for creating shortcut
     */
    public static void addShortcut(Activity context, InstalledAppItem shortcutItem) {
        if (!checkShortcutArgs(context, shortcutItem)) {
            return;
        }

        String rpkAppName = shortcutItem.getAppName();
        if (TextUtils.isEmpty(rpkAppName)) {
            FastLogUtils.eF(TAG, "addShortcut: the RPK name is null");
            return;
        }

        // The PWA branch needs both detail type 2 and isPwaApp. Anything else is handled as an
        // rpk.
        if (shortcutItem.getDetailType() == PWA_SHORTCUT_TYPE
                && ProcessUtils.isPwaPackage(shortcutItem.getPackageName())) {
            addPwaShortcutFromItem(context, shortcutItem);
            return;
        }

        Bitmap bitmap = loadShortcutIcon(context, shortcutItem);
        if (bitmap == null) {
            FastLogUtils.eF(TAG, "addShortcut: the RPK icon bitmap is null");
            return;
        }
        Intent shortcutIntent = buildInstalledAppShortcutIntent(context, shortcutItem);
        // The pin result is not checked. Success is reported right after the request.
        requestPinShortcut(context, shortcutItem.getPackageName(), rpkAppName, bitmap, shortcutIntent);
        onShortcutCreatedFromDialog(context, shortcutItem);
    }

    /**
     * Same as the InstalledAppItem form, for an app that is not installed yet: the shortcut record
     * is taken from the queried detail info and the loader's path, hash and shortcut flag.
     *
     * @param iContext context to query or create the shortcut
     * @param detailInfo detail info queried for the app
     * @param loaderInfo loader info of the launch
     */
    public static void createShortcutForHifolder(final Context iContext, ShareInfoResponseBean detailInfo,
            LoaderInfo loaderInfo) {
        if (detailInfo == null || loaderInfo == null) {
            return;
        }
        InstalledAppItem shortcutItem = new InstalledAppItem();
        shortcutItem.setPackageName(loaderInfo.getPackageName());
        shortcutItem.setAppName(detailInfo.getAppName());
        shortcutItem.setAppId(detailInfo.getAppId());
        shortcutItem.setIconUrl(detailInfo.getIcon());
        shortcutItem.setDetailType(detailInfo.getmDetailType());
        shortcutItem.setShowDetailUrl(detailInfo.getmShowDetailUrl());
        shortcutItem.setExemptionType(detailInfo.getmExemptionType());
        shortcutItem.setLoadPath(loaderInfo.getUri());
        shortcutItem.setLoadPathHash(loaderInfo.getHash());
        createShortcutForHifolder(iContext, shortcutItem, loaderInfo.getNeedShortcut());
    }

    /**
     * Add a shortcut for a hifolder-provided installed-app item when it does not exist yet.
     *
     * @param iContext context to query or create the shortcut
     * @param shortcutItem the persisted installed-app record
     * @param isNeedShortcut shortcut need flag; equals 4 to trigger hifolder behavior
     */
    public static void createShortcutForHifolder(final Context iContext,
            final InstalledAppItem shortcutItem, final int isNeedShortcut) {
        FastLogUtils.d(TAG, "createShortcutForHifolder");
        if (iContext == null || shortcutItem == null) {
            return;
        }
        // Only the value 4 continues.
        if (4 != isNeedShortcut) {
            return;
        }
        // The existence check runs on the caller's thread and the add runs on ThreadPoolManager.
        if (!isShortcutExist(iContext, shortcutItem.getAppName(),
                buildInstalledAppShortcutIntent(iContext, shortcutItem))) {
            Runnable runnable = () -> {
                addShortcutForContext(iContext, shortcutItem);
            };
            ThreadPoolManager.getInstance().execute(runnable);
        } else {
            FastLogUtils.d(TAG, "shortCut is exist");
        }
    }

    /**
     * Add the shortcut when the context is an activity, saving the shortcut record first.
     *
     * @param pContext context to add shortcut for
     * @param shortcutItem InstalledAppItem record
     */
    private static void addShortcutForContext(Context pContext, InstalledAppItem shortcutItem) {
        if (pContext instanceof Activity) {
            // The BI app id and package are set before adding, so the reports made during the add
            // refer to this item.
            Activity activity = (Activity) pContext;
            OperationDataHianalytics.getInstance().setBIAppid(shortcutItem.getAppId());
            OperationDataHianalytics.getInstance().setAppPackageName(shortcutItem.getPackageName());
            addShortcutMaybeSave(activity, shortcutItem, true);
        } else {
            FastLogUtils.w(TAG, "not activity");
        }
    }

    /**
     * Look up the pinned shortcut of an installed app.
     *
     * <p>The method logs the pinned shortcuts until it meets the one whose id, or loader
     * package extra, equals the app's package name.
     *
     * @param context context used to locate ShortcutManager
     * @param pItem installed-app record used to match pinned shortcuts
     */
    public static void deleteInstalledAppShortcut(Context context, InstalledAppItem pItem) {
        FastLogUtils.d(TAG, "deleteInstalledAppShorcut appName=" + pItem.getAppName()
            + ",Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return;
        }
        List<ShortcutInfo> pinnedShortcuts = manager.getPinnedShortcuts();
        for (ShortcutInfo pinnedShortcut : pinnedShortcuts) {
            String shortcutID = pinnedShortcut.getId();
            ComponentName name = pinnedShortcut.getActivity();
            String className = name.getClassName();
            FastLogUtils.d(TAG, "deleteShorcut shortcutId=" + shortcutID + ",component=" + className);
            // The package-extra fallback is used only for loader-class shortcuts, and extras are
            // read only when isBadIntent returns false.
            if (isRpkLoaderComponent(className)) {
                Intent ic = pinnedShortcut.getIntent();
                if (shortcutID == null && ic != null && !CommonUtils.hasIntentParseError(ic)) {
                    BaseBundle extras = ic.getExtras();
                    if (extras != null) {
                        shortcutID = extras.getString("rpk_load_package", null);
                    }
                }
            }
            // Stops at the first shortcut whose id or package extra equals the item's package.
            if (shortcutID != null && shortcutID.equals(pItem.getPackageName())) {
                return;
            }
        }
    }

    /**
     * Check whether a shortcut with the given title and intent exists by querying the
     * launcher provider content URIs.
     *
     * @param pContext context used for ContentResolver access
     * @param pTitle expected shortcut title
     * @param pIntent intent to compare against stored shortcuts
     * @return true when a matching shortcut is found
     */
    public static boolean isShortcutExist(Context pContext, String pTitle, Intent pIntent) {
        return isShortcutExistWithDefault(pContext, pTitle, pIntent, false);
    }

    /**
     * Overload supporting a default result when the launcher prevents querying shortcuts.
     *
     * @param pContext context used for ContentResolver access
     * @param pTitle expected shortcut title
     * @param pIntent intent to compare against stored shortcuts
     * @param defaultResult value to use if query is blocked by permissions
     * @return true when the shortcut is detected
     */
    public static boolean isShortcutExistWithDefault(Context pContext, String pTitle,
            Intent pIntent, boolean defaultResult) {
        // The title is only checked for emptiness and matching goes by intent alone. This is why
        // addPwaShortcutFromItem can pass the manifest URL as the title.
        if (pContext == null || TextUtils.isEmpty(pTitle) || pIntent == null) {
            FastLogUtils.eF(TAG, "isShortcutExist: context = " + (pContext == null ? "null" : "not null")
                + ", title = " + (pTitle == null ? "null" : pTitle)
                + ", intent = " + (pIntent == null ? "null" : "not null"));
            return false;
        }
        boolean installShortcut = isShortcutInAnyUri(pContext, pIntent, defaultResult);
        FastLogUtils.iF(TAG, "isShortcutExist: isInstallShortcut = " + installShortcut);
        return installShortcut;
    }

    /**
     * Check whether a shortcut exists at any registered URI, logging when not found.
     *
     * @param pContext context to query
     * @param pIntent intent used for comparison
     * @param defaultResult fallback value when query throws permission error
     * @return true if the shortcut is located in any registered URI
     */
    private static boolean isShortcutInAnyUri(Context pContext, Intent pIntent,
            boolean defaultResult) {
        if (pContext == null) {
            FastLogUtils.eF(TAG, "activity is null");
            return false;
        }
        for (String[] pair : SHORTCUT_URI_LIST) {
            String authority = pair[0];
            String sUri = pair[1];
            Uri uri = Uri.parse(sUri);
            boolean queryResult =
                queryAndCheckShortcut(pContext, pIntent, authority, uri, defaultResult);
            // With a default of true, a blocked query on one URI ends the loop at once and later
            // URIs are not queried.
            if (queryResult) {
                FastLogUtils.iF(TAG, "query shortcut is exist by uri: " + sUri);
                return true;
            }
        }
        FastLogUtils.iF(TAG, "query shortcut is not exist");
        return false;
    }

    /**
     * Query the launcher provider for installed shortcut intents and check whether the
     * provided intent matches any of them.
     *
     * @param pContext context used to create ContentResolver
     * @param pIntent intent to match
     * @param authority provider authority string
     * @param uri provider content URI
     * @param defaultResult value to return when provider rejects the query
     * @return true when a matching shortcut is present
     */
    private static boolean queryAndCheckShortcut(Context pContext, Intent pIntent,
            String authority, Uri uri, boolean defaultResult) {
        List<String> installedShortcutList =
            queryLauncherShortcutIntents(pContext, authority, uri);
        if (installedShortcutList == null) {
            FastLogUtils.iF(TAG, "have no permission to query, default value is: "
                + defaultResult);
            // The reconciliation passes and the prompt check pass true. A blocked query therefore
            // counts as the shortcut being present: no record is removed, no delDesk is reported
            // and no prompt is shown.
            return defaultResult;
        }
        return containsInstalledShortcut(pContext, pIntent, installedShortcutList);
    }

    /**
     * Compare a provided intent with a list of installed launcher shortcut intent URIs.
     *
     * @param pContext context
     * @param pIntent intent to compare
     * @param installedShortcutList list of installed shortcut intent URIs
     * @return true when a match is found
     */
    private static boolean containsInstalledShortcut(Context pContext, Intent pIntent,
            List<String> installedShortcutList) {
        boolean isInstallShortcut = false;
        for (String installedShortcut : installedShortcutList) {
            if (installedShortcut == null) {
                continue;
            }
            try {
                Intent intent = Intent.parseUri(installedShortcut, 0);
                if (!intentsMatch(intent, pIntent)) {
                    continue;
                }
                isInstallShortcut = true;
                FastLogUtils.iF(TAG, "isInstallShortcut true");
                break;
            } catch (URISyntaxException e) {
                FastLogUtils.eF(TAG, "findShortCut isShortcutExist: URISyntaxException.");
            }
        }
        return isInstallShortcut;
    }

    /**
     * Universal query entry.
     *
     * @param activity      current activity
     * @param authority     content authority
     * @param uri           query uri
     * @return  list of shortcut intent in String, or null when the query is not permitted
     */
    public static List<String> queryLauncherShortcutIntents(Context activity, String authority, Uri uri) {
        List<String> queryShortcutList = new ArrayList<>();
        if (!CheckUtils.isProviderTrusted(activity.getApplicationContext(), authority)) {
            FastLogUtils.eF(TAG, "launcher provider is untrusted");
            return queryShortcutList;
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver()
                    .query(uri, new String[]{"title", "intent"}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // getColumnIndex gives -1 when the provider has no intent column. getString
                    // then throws, and the generic catch ends the loop with the rows already
                    // added.
                    String intent = cursor.getString(cursor.getColumnIndex("intent"));
                    queryShortcutList.add(intent);
                }
            }
        } catch (SecurityException e) {
            FastLogUtils.eF(TAG, "queryAllShortCutInfoNew isShortcutExist: SecurityException.");
            // Null comes back only for a SecurityException, and callers then fall back to their
            // default result. An untrusted provider returns an empty list, which counts as not
            // found and never uses the default. Other exceptions keep the rows read so far.
            return null;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "queryAllShortCutInfoNew isShortcutExist: Exception.");
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return queryShortcutList;
    }

    /**
     * Update shortcut state.
     *
     * @param activity caller
     * @param packageName packageName
     * @param shortcutIsRemind true user not remind
     */
    private static void setNotRemind(Activity activity, String packageName, boolean shortcutIsRemind) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        FastAppDBManager loader = new FastAppDBManager(activity);
        InstalledAppItem installedAppItem = loader.queryInstalledAppByName(packageName);
        if (installedAppItem == null) {
            return;
        }
        // Only true writes anything, and it stores 1. false leaves the record untouched.
        if (shortcutIsRemind) {
            installedAppItem.setShortcutIsRemindCreate(1);
            List<InstalledAppItem> shortcutInfoList = new ArrayList<>();
            shortcutInfoList.add(installedAppItem);
            loader.insertInstalledApps(shortcutInfoList);
        }
    }

    /**
     * Read the stored shortcut remind flag of an app.
     *
     * @param activity caller
     * @param packageName packageName
     * @return true when the stored remind flag is 1
     */
    public static boolean isShortcutRemindEnabled(final Activity activity, final String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        FastAppDBManager loader = new FastAppDBManager(activity);
        InstalledAppItem localInfo = loader.queryInstalledAppByName(packageName);
        if (localInfo == null) {
            return false;
        }
        FastLogUtils.d(TAG, "getAppShortcutIsRemind: isRemind=" + localInfo.getShortcutIsRemindCreate());
        // true only for a stored 1. A missing activity, package or record gives false.
        return localInfo.getShortcutIsRemindCreate() == 1;
    }

    /**
     * Whether the app's stored record says a desktop shortcut exists.
     *
     * @param activity caller
     * @param packageName packageName
     * @return true when the stored shortcut flag is 1
     */
    public static boolean hasShortcut(final Activity activity, final String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        InstalledAppItem localInfo = new FastAppDBManager(activity).queryInstalledAppByName(packageName);
        return localInfo != null && localInfo.getShortcutExist() == 1;
    }

    /**
     * Is shortcut disabled.
     *
     * @return is shortcut disable state
     */
    public static boolean isShortcutDisabled() {
        return shortcutDisabled;
    }

    private static String getAppLabel(Context context){
        if(context == null){
            return null;
        }
        PackageManager pm = context.getPackageManager();

        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.e(TAG, "getAppName: PackageManager.NameNotFoundException.");
        }catch (RuntimeException e){
            FastLogUtils.e(TAG, "RuntimeException."+e.getMessage());
        }

        return null;
    }

    public static void showSystemPermissionDialog(final Activity activity, final boolean finishActivity) {
        // Shown only on a live activity. Failures of show() are logged and swallowed.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            AlertDialog.Builder builder = DialogUtil.createDialogBuilder(activity);
            // getAppLabel can return null, and the formatted message then shows "null".
            builder.setMessage(activity.getString(R.string.o4,
                    getAppLabel(activity.getApplicationContext())));
            builder.setPositiveButton(activity.getResources().getString(R.string.rpk_permission_go),
                    (dialog, which) -> onPermissionDialogConfirm(activity, dialog, which));
            builder.setNegativeButton(activity.getString(R.string.U2),
                    (dialog, which) -> finishIfRequested(finishActivity, activity, dialog, which));
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            try {
                dialog.show();
            } catch (Exception e) {
                FastLogUtils.e(TAG, "jumpToSystemManagerAction dialog show exception");
            }
        }
    }

    private static String currentDateString() {
        long curTime = System.currentTimeMillis();
        Date date = new Date(curTime);
        // Formatted in the default locale as year, month and day digits with no separators.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return dateFormat.format(date);
    }

    private static boolean isShortcutSavedToday(Context context, String packageName) {
        String lastSavedDateStr = new DPreference(context, "FastAppPrefs")
                .getString(packageName, "");
        // A package with no stored date never matches.
        return TextUtils.equals(currentDateString(), lastSavedDateStr);
    }

    private static void finishIfRequested(boolean finishActivity, Activity activity, DialogInterface dialog, int which) {
        if (finishActivity) {
            finishActivitySafely(activity);
        }
    }

    /**
     * Check whether the shortcut of an installed app was added and report the result.
     *
     * @param finalActivity current activity
     * @param shortcutItem installed app record
     */
    private static void addShortcutDelayed(Activity finalActivity, InstalledAppItem shortcutItem) {
        boolean isShortcutExist = isShortcutExist(finalActivity, shortcutItem.getAppName(),
            buildInstalledAppShortcutIntent(finalActivity, shortcutItem));
        if (!isShortcutExist) {
            OperationDataHianalytics.getInstance().reportCreateShortCut(finalActivity, false,
                "true_but_failed");
            // Passing false keeps the activity open after the negative button.
            showSystemPermissionDialog(finalActivity, false);
        } else {
            OperationDataHianalytics.getInstance().reportCreateShortCut(finalActivity, false,
                "true");
            ReportOperationUtils.reportTypeTwentySix(finalActivity);
            reportCreateShortcutToPps(finalActivity, shortcutItem);
        }
    }

    /**
     * Check on the main thread, after a short delay, whether the shortcut of an installed app was added.
     *
     * @param activity current activity
     * @param appInfo installed app record
     */
    private static void scheduleShortcutCheck(final Activity activity, final InstalledAppItem appInfo) {
        if (activity != null && appInfo != null) {
            // Uses the main looper, so this can be scheduled from any thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> addShortcutDelayed(activity, appInfo),
                DELAY_MILLIS);
        }
    }

    /**
     * Check, after a short delay, whether the shortcut of the running rpk was added.
     *
     * @param activity current activity
     * @param appInfo package info of the rpk
     * @param loaderInfo loader info of the rpk
     * @param item installed app record used for reporting
     */
    private static void scheduleRpkShortcutCheck(final Activity activity, final AppPackageInfo appInfo,
        final LoaderInfo loaderInfo, final InstalledAppItem item) {
        if (activity != null && appInfo != null && loaderInfo != null) {
            // new Handler() binds to the calling thread's looper and throws on a thread without
            // one. The check runs 500 ms later on that same thread.
            new Handler().postDelayed(() -> checkRpkShortcutAdded(activity, appInfo, loaderInfo, item),
                DELAY_MILLIS);
        }
    }

    private static void checkRpkShortcutAdded(Activity activity, AppPackageInfo packageInfo, LoaderInfo loaderInfo,
        InstalledAppItem item) {
        // Found: report success and finish. Not found: report "true_but_failed" and offer the
        // settings dialog, which finishes the activity only through its negative button.
        if (isShortcutExist(activity, packageInfo.getName(), buildRpkShortcutIntent(activity, loaderInfo))) {
            OperationDataHianalytics.getInstance()
                .reportCreateShortCut(activity, false, "true");
            ReportOperationUtils.reportTypeTwentySix(activity);
            reportCreateShortcutToPps(activity, item);
            finishActivitySafely(activity);
        } else {
            OperationDataHianalytics.getInstance()
                .reportCreateShortCut(activity, false, "true_but_failed");
            showSystemPermissionDialog(activity, true);
        }
    }

    private static void openAppDetailSettings(Activity activity) {
        Intent intent;
        try {
            intent = new Intent();
            intent.setAction(ACTION_APP_DETAILS_SETTINGS);
            // Opens the details screen of the host package, which is the package the pinned
            // shortcuts point at.
            Uri uri = Uri.fromParts("package", HostUtil.getHostPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "jumpToSystemManagerAction permision page exception");
        }
    }

    /**
     * load icon. large or normal
     *
     * @param activity current activity
     * @param shortcutItem installed app record
     * @return icon bitmap
     */
    private static Bitmap loadShortcutIcon(Activity activity, InstalledAppItem shortcutItem) {
        Bitmap bitmap;
        // Fallback order: the stored icon, then the icon file inside the rpk, then the bundled
        // drawable.
        bitmap = BitmapUtils.decodeRoundAppIconWithType(activity, shortcutItem.getIcon(), 101);
        if (bitmap == null) {
            bitmap = loadLocalIcon(activity, shortcutItem);
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.Yo);
        }
        return bitmap;
    }

    /**
     * Persist shortcut metadata to the trivial DB for later reconciliation with launcher shortcuts.
     * Only PPS channels are persisted.
     *
     * @param context context used to create DB manager
     * @param shortcutItem InstalledAppItem source
     * @param pAppId channel id
     * @param pChannelId callback of the channel
     */
    private static void persistShortcutInfo(Context context,
            InstalledAppItem shortcutItem, String pAppId, String pChannelId) {
        // Only PPS channel ids are persisted. The third argument is stored as the channel id and
        // the fourth as the callback.
        if (!PPSAppEventReporterUtils.isPpsChannel(pAppId)) {
            return;
        }
        TrivialDbLogic shortcutInfoDb = new TrivialDbLogic(context);
        ShortcutInfoItem shortcutInfoItem = new ShortcutInfoItem(shortcutItem);
        shortcutInfoItem.setChannelId(pAppId);
        shortcutInfoItem.setCallback(pChannelId);
        shortcutInfoDb.insertShortcutInfo(shortcutInfoItem);
        shortcutInfoDb.close();
    }

    /**
     * Reports "true" without checking whether the launcher added the shortcut.
     */
    private static void onShortcutCreatedFromDialog(Activity activity, InstalledAppItem shortcutItem) {
        OperationDataHianalytics.getInstance().reportCreateShortCut(activity, false,
            "true");
        ReportOperationUtils.reportTypeTwentySix(activity);
        reportCreateShortcutToPps(activity, shortcutItem);
    }

    /**
     * Load the icon from the local rpk files; the path must stay inside the running rpk.
     *
     * @param activity current activity
     * @param shortcutItem installed app record
     * @return icon bitmap
     */
    private static Bitmap loadLocalIcon(Activity activity, InstalledAppItem shortcutItem) {
        Bitmap bitmap = null;
        try {
            if (AppLifecycleManager.instance.getTopPackageInfo() == null) {
                FastLogUtils.eF(TAG, "addShortcut: packageInfo is null");
                return null;
            }
            String rpkPath = AppLifecycleManager.instance.getTopPackageInfo().getAppPath();
            // The rpk path and the icon URL are joined without a separator, e.g. "/x/rpk" +
            // "/icon.png".
            File realPath = new File(shortcutItem.getLoadPath() + shortcutItem.getIconUrl());
            String storagePath = realPath.getCanonicalPath();
            // getCanonicalPath resolves ".." and symbolic links before the prefix check, so an
            // icon URL with ".." segments cannot point outside. The prefix comes from the
            // currently loaded package, not from shortcutItem.
            if (!storagePath.startsWith(rpkPath)) {
                FastLogUtils.eF(TAG, "addShortcut: the iconPath illegal");
                return null;
            }
            bitmap = BitmapFactory.decodeFile(storagePath);
        } catch (IOException ioe) {
            FastLogUtils.e(TAG, "addShortcut IOException");
        } catch (OutOfMemoryError error) {
            FastLogUtils.e(TAG, "[renderLocalInfo] decodeFile OutOfMemoryError");
        }
        return BitmapUtils.decodeRoundAppIconWithType(activity,
            BitmapUtils.bitmapToBase64(activity, bitmap), 101);
    }

    private static void onShortcutConfirmClicked(FastAppBaseActivity activity, AppPackageInfo packageInfo,
        LoaderInfo loaderInfo, DialogInterface dialog, int which) {
        // Shortcut creation and its DB writes run off the main thread.
        BackgroundExecutor.INSTANCE.execute(
            () -> addShortcutRecord(activity, packageInfo, loaderInfo));
    }

    private static void onNegativeWithCheckbox(CheckBox checkBox, FastAppBaseActivity activity,
        AppPackageInfo packageInfo, DialogInterface dialog, int which) {
        // The checkbox is read on the main thread and the DB write is handed to the background
        // executor. "false" is reported and the activity finished whether the box is checked or
        // not.
        if (checkBox != null && checkBox.isChecked()) {
            BackgroundExecutor.INSTANCE.execute(() -> markNotRemindOnCheck(activity, packageInfo));
        }
        OperationDataHianalytics.getInstance()
            .reportCreateShortCut(activity, false, "false");
        finishActivitySafely(activity);
    }

    private static void onPermissionDialogConfirm(Activity activity, DialogInterface dialog, int which) {
        openAppDetailSettings(activity);
        dialog.dismiss();
    }

    private static void onCancelCheckboxDialog(CheckBox checkBox, FastAppBaseActivity activity,
        AppPackageInfo packageInfo, DialogInterface dialog) {
        // Same handling as the negative button, for a cancel by back press.
        if (checkBox != null && checkBox.isChecked()) {
            BackgroundExecutor.INSTANCE.execute(() -> markNotRemindOnCancel(activity, packageInfo));
        }
        OperationDataHianalytics.getInstance()
            .reportCreateShortCut(activity, false, "false");
        finishActivitySafely(activity);
    }

    private static void finishActivitySafely(Activity activity) {
        if (activity == null) {
            return;
        }
        // FastAppBaseActivity instances finish through finishActivityNow; other activities through
        // finish().
        if (activity instanceof FastAppBaseActivity) {
            ((FastAppBaseActivity) activity).finishActivityNow();
        } else {
            activity.finish();
        }
    }

    public static void addShortcutMaybeSave(Activity activity,
        InstalledAppItem shortcutItem, boolean shouldSave) {
        if (!checkShortcutArgs(activity, shortcutItem)) {
            return;
        }
        // The shortcut-info row is inserted before the pin attempt, so it exists even if the
        // launcher declines. removeStaleShortcuts deletes it later when no matching shortcut is
        // found.
        if (shouldSave) {
            TrivialDbLogic trivialDbLogic = new TrivialDbLogic(activity);
            trivialDbLogic.insertShortcutInfo(new ShortcutInfoItem(shortcutItem));
            trivialDbLogic.close();
        }
        addShortcut(activity, shortcutItem);
    }

    private static boolean checkShortcutArgs(Activity activity, InstalledAppItem shortcutItem) {
        // An activity, an item and a non-empty package name are all required.
        if (activity == null || shortcutItem == null || TextUtils.isEmpty(shortcutItem.getPackageName())) {
            FastLogUtils.eF(TAG, "addShortcut: context or item or packageName is null");
            return false;
        }
        return true;
    }

    public static void addGridAdShortcut(FastAppBaseActivity activity) {
        if (activity == null) {
            FastLogUtils.eF(TAG, "gridAdAddShortCut activity null");
            return;
        }
        Pair<AppPackageInfo, LoaderInfo> appPair = getCurrentAppPair();
        if (appPair == null) {
            return;
        }
        AppPackageInfo packageInfo = appPair.first;
        LoaderInfo loaderInfo = appPair.second;
        createShortcutAndReport(activity, packageInfo, loaderInfo);
        // GameShortcutUtils is told after the pin request, while the report still waits on the
        // main thread.
        GameShortcutUtils.onCreateShortCut(activity, loaderInfo.getPackageName(), false, 0, "");
    }

    private static void createShortcutAndReport(FastAppBaseActivity activity, AppPackageInfo packageInfo,
        LoaderInfo loaderInfo) {
        FastAppDBManager loader = new FastAppDBManager(activity.getApplicationContext());
        // The state is set to 1 before the pin request, whatever its outcome.
        // checkAndRemoveMissingShortcut resets it to 0 and reports delDesk once the launcher no
        // longer lists the shortcut.
        int appShortcutExist = 1;
        loader.updateShortcutExistInfo(loaderInfo.getPackageName(), appShortcutExist);
        // In the dialog flows this runs on the background executor, so DB writes and icon decoding
        // stay off the main thread. Reporting and finishing are posted back to the main thread.
        ShortcutUtils.addRpkShortcut(activity, packageInfo, loaderInfo);
        reportShortcutAddedLater(activity, packageInfo, loaderInfo,
            loader.queryInstalledAppByName(loaderInfo.getPackageName()));
    }

    /**
     * Report the added shortcut on the main thread and finish the activity.
     *
     * @param activity current activity
     * @param packageInfo package info of the rpk
     * @param loaderInfo loader info of the rpk
     * @param item installed app record used for reporting
     */
    private static void reportShortcutAddedLater(final FastAppBaseActivity activity, final AppPackageInfo packageInfo,
        final LoaderInfo loaderInfo, InstalledAppItem item) {
        // Posted to the main looper because the caller runs on the background executor and
        // finishing must happen on the main thread.
        new Handler(Looper.getMainLooper()).post(
            () -> reportShortcutAddedAndFinish(activity, item, packageInfo, loaderInfo));
    }

    private static void reportShortcutAddedAndFinish(FastAppBaseActivity activity, InstalledAppItem item,
        AppPackageInfo packageInfo, LoaderInfo loaderInfo) {
        OperationDataHianalytics.getInstance()
            .reportCreateShortCut(activity, false, "true");
        ReportOperationUtils.reportTypeTwentySix(activity);
        reportCreateShortcutToPps(activity, item);
        finishActivitySafely(activity);
    }

    /**
     * Create and pin a shortcut using the platform ShortcutManager APIs.
     *
     * @param context context to resolve app
     * @param shortcutId unique id for the pinned shortcut
     * @param title label for the shortcut in launcher
     * @param iconBitmap bitmap used as shortcut icon
     * @param pTarget intent that will launch the shortcut
     * @return result of {@link #requestPinShortcutWithCallback}
     */
    public static boolean requestPinShortcut(Context context, String shortcutId, String title,
            Bitmap iconBitmap, Intent pTarget) {
        return requestPinShortcutWithCallback(context, shortcutId, title, iconBitmap, pTarget, null);
    }

    /**
     * Create and pin a shortcut using the platform ShortcutManager APIs.
     *
     * @param context context to resolve app
     * @param shortcutId unique id for the pinned shortcut
     * @param title label for the shortcut in launcher
     * @param iconBitmap bitmap used as shortcut icon
     * @param pTarget intent that will launch the shortcut
     * @param callbackIntent optional intent notified when the shortcut is pinned
     * @return the launcher's answer; true also when ShortcutManager is missing or the request throws,
     *     false if shortcuts are disabled or parameters invalid
     */
    public static boolean requestPinShortcutWithCallback(Context context, String shortcutId,
        String title, Bitmap iconBitmap, Intent pTarget, PendingIntent callbackIntent) {
        if (shortcutDisabled) {
            return false;
        }
        if (context == null || shortcutId == null || TextUtils.isEmpty(title)
                || iconBitmap == null || pTarget == null) {
            return false;
        }
        final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return true;
        }
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, shortcutId)
                .setShortLabel(title)
                .setIcon(Icon.createWithBitmap(iconBitmap))
                .setIntent(pTarget)
                .setActivity(new ComponentName(QuickAppManager.getPackageName(), RPK_LOADER_ACTIVITY_CLASS))
                .build();
        final String errorMsg = "The launcher doesn't support createShortcut feature.";
        if (callbackIntent != null) {
            try {
                boolean success = shortcutManager.requestPinShortcut(shortcut,
                        callbackIntent.getIntentSender());
                FastLogUtils.eF(TAG, success ? "The launcher supports createShortcut feature." : errorMsg);
                return success;
            } catch (IllegalStateException | IllegalArgumentException e) {
                FastLogUtils.eF(TAG, "createShortcut Exception callbackIntent ", e);
                return true;
            }
        } else {
            try {
                boolean success = shortcutManager.requestPinShortcut(shortcut, null);
                FastLogUtils.eF(TAG, success ? "The launcher supports createShortcut feature." : errorMsg);
                return success;
            } catch (IllegalStateException | IllegalArgumentException e) {
                FastLogUtils.eF(TAG, "createShortcut Exception ", e);
                return true;
            }
        }
    }

    /**
     * Set shortcut disable/enable attribute.
     *
     * @param appName package name
     * @param enable enable or disable
     */
    public static void setShortcutEnabled(String appName, boolean enable) {
        shortcutEnabledPackages.put(appName, enable);
    }

    /**
     * Determine whether shortcut is enabled.
     *
     * @param appName app name
     * @return 是否允许生成快捷方式
     */
    public static boolean isShortcutEnabled(String appName) {
        Boolean enabled = shortcutEnabledPackages.get(appName);
        // A package with no entry counts as enabled. Only an explicit false disables it.
        return enabled == null || enabled;
    }

    /**
     * add pwa shortcut.
     *
     * @param context current activity
     * @param pwaAppItem installed app record of the pwa
     */
    private static void addPwaShortcutFromItem(Activity context, InstalledAppItem pwaAppItem) {
        PwaAppDbLogic dbLogic = new PwaAppDbLogic(context);
        PwaAppItem pwaAppItemFromDb = dbLogic.queryPwaAppByPackageName(pwaAppItem.getPackageName());
        if (pwaAppItemFromDb == null || TextUtils.isEmpty(pwaAppItemFromDb.getManifestUrl())) {
            FastLogUtils.eF(TAG, "get pwa manifest failed");
            return;
        }
        if (!isShortcutExist(context, pwaAppItemFromDb.getManifestUrl(),
            buildPwaIntent(context, pwaAppItemFromDb, "com.huawei.fastapp_other"))) {
            // The pin request runs on ThreadPoolManager.
            Runnable runnable = () -> addPwaShortcutAsync(context, pwaAppItemFromDb);
            ThreadPoolManager.getInstance().execute(runnable);
        } else {
            // An existing shortcut shows a toast instead of adding another.
            String msg = context.getResources().getString(R.string.v4);
            msg = String.format(Locale.ROOT, msg, pwaAppItem.getAppName());
            final String toastMsg = msg;
            new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Convenience wrapper to add a PWA shortcut in an async context.
     *
     * @param context activity used to register the shortcut
     * @param pwaAppItem pwa record to create shortcut for
     */
    private static void addPwaShortcutAsync(Activity context, PwaAppItem pwaAppItem) {
        addPwaShortcut(context, pwaAppItem, "com.huawei.fastapp_other");
    }

    /**
     * add pwa shortcut.
     *
     * @param context current activity
     * @param pwaAppItem PwaAppItem
     * @param from information from
     * @return  result
     */
    public static boolean addPwaShortcut(Activity context, PwaAppItem pwaAppItem, String from) {
        if (context == null || pwaAppItem == null || TextUtils.isEmpty(pwaAppItem.getPackageName())) {
            FastLogUtils.eF(TAG, "addPwaShortcut: context or item or rpkPackageName is null");
            return false;
        }

        String rpkAppName = pwaAppItem.getAppName();
        if (TextUtils.isEmpty(rpkAppName)) {
            FastLogUtils.eF(TAG, "addPwaShortcut: the RPK name is null");
            return false;
        }

        Bitmap bitmap = BitmapUtils.base64ToBitmap(pwaAppItem.getIcon());
        if (bitmap == null) {
            // No stored Base64 icon falls back to the bundled drawable.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.Yo);
        }
        if (bitmap == null) {
            FastLogUtils.eF(TAG, "addPwaShortcut: the RPK icon bitmap is null");
            return false;
        }

        Intent shortcutIntent = buildPwaIntent(context, pwaAppItem, from);
        // The PWA shortcut id is the manifest URL, which updatePwaShortcut reuses. The pin result
        // is ignored: true only means the request was issued.
        requestPinShortcut(context, pwaAppItem.getManifestUrl(), rpkAppName, bitmap, shortcutIntent);
        return true;
    }

    /**
     * Add the running rpk's shortcut from its app info: the name, icon and package of the app
     * info, the path of the loaded package, and the loader info's launch intent.
     *
     * @param context caller
     * @param appInfo app info of the running rpk
     * @param loaderInfo loader info
     * @return whether the launcher was asked to pin the shortcut
     */
    public static boolean addShortcutFromLoaderInfo(Context context, AppInfo2 appInfo, LoaderInfo loaderInfo) {
        AppPackageInfo topPackageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (appInfo == null || topPackageInfo == null) {
            FastLogUtils.eF(TAG, "addShortcut: packageInfo is null");
            return false;
        }
        AppPackageInfo packageInfo = new AppPackageInfo();
        packageInfo.setName(appInfo.getName());
        packageInfo.setIconUrl(appInfo.getIcon());
        packageInfo.setPackageName(appInfo.getPackageName());
        packageInfo.setAppPath(topPackageInfo.getAppPath());
        return addRpkShortcut(context, packageInfo, loaderInfo);
    }

    /**
     * Add RPK applets Shortcut.
     *
     * @param context caller
     * @param packageInfo package info
     * @param loaderInfo loader info
     * @return result
     */
    public static boolean addRpkShortcut(Context context, AppPackageInfo packageInfo,
        LoaderInfo loaderInfo) {
        if (shortcutDisabled) {
            return false;
        }
        if (context == null || packageInfo == null || loaderInfo == null) {
            return false;
        }
        String pkgName = loaderInfo.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        String rpkAppName = packageInfo.getName();
        String rpkIconUrl = packageInfo.getIconUrl();
        String rpkPath = packageInfo.getAppPath();
        if (TextUtils.isEmpty(rpkAppName)) {
            FastLogUtils.e(TAG, "addShortcut: the RPK name is null");
            return false;
        }

        // Both the icon URL and the rpk path are required, because the icon file is their
        // concatenation.
        if (TextUtils.isEmpty(rpkIconUrl) || TextUtils.isEmpty(rpkPath)) {
            FastLogUtils.e(TAG, "addShortcut: the RPK icon path is null");
            return false;
        }

        Bitmap bitmap = null;

        try {
            File realPath = new File(rpkPath + rpkIconUrl);
            String storagePath = realPath.getCanonicalPath();
            // A decode failure leaves the bitmap null. The rounding step and the bundled drawable
            // below then supply an icon.
            bitmap = BitmapFactory.decodeFile(storagePath);
        } catch (IOException ioe) {
            FastLogUtils.e(TAG, "addShortcut IOException");
        } catch (OutOfMemoryError error) {
            FastLogUtils.e(TAG, "[renderLocalInfo] decodeFile OutOfMemoryError");
        }
        // Only H5-generated packages that also have a stored Base64 icon are
        // considered. Their icon file replaces the decoded bitmap only when its hash equals one of
        // the two listed values; any other file keeps its own icon.
        if (ProcessUtils.isH5GeneratedPackage(pkgName)) {
            FastAppDBManager loader = new FastAppDBManager(context);
            InstalledAppItem installedAppItem = loader.queryInstalledAppByName(pkgName);
            if (installedAppItem != null && !TextUtils.isEmpty(installedAppItem.getIcon())) {
                // Icons with these file hashes are replaced by the stored icon.
                File iconPath = new File(rpkPath + rpkIconUrl);
                String sha256IconFile = FileUtil.getFileSHA(iconPath);
                if (sha256IconFile.equals("3e7decba4386a4223f876d81263acc87fd5b36cd178b4283c00f6d5f9a9b7")
                        || sha256IconFile.equals("6d2c298cb450dba46b8384d778a75873f170c7bf8f9d1d4990721589d93b2")) {
                    bitmap = BitmapUtils.base64ToBitmap(installedAppItem.getIcon());
                }
            }
        }
        Bitmap base64ToBitmap = BitmapUtils.decodeRoundAppIconWithType(context,
            BitmapUtils.bitmapToBase64(context, bitmap), 101);
        if (base64ToBitmap == null) {
            base64ToBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.Yo);
        }
        if (base64ToBitmap == null) {
            FastLogUtils.e(TAG, "addShortcut: the RPK icon bitmap is null");
            return false;
        }

        // The prefixed source is set only on the shortcut intent; the shared loaderInfo keeps
        // its own source.
        String from = "shortcut_dialog|" + loaderInfo.getSource();
        Intent shortcutIntent = buildRpkShortcutIntent(context, loaderInfo);
        shortcutIntent.putExtra("rpk_load_source", from);
        // The shortcut id is the package name. updateShortcutIcon and deleteInstalledAppShortcut
        // look shortcuts up by this same id.
        return requestPinShortcut(context, pkgName, rpkAppName, base64ToBitmap, shortcutIntent);
    }

    /**
     * Update existed pwa shortcut.
     *
     * @param context current activity
     * @param pwaAppItem PwaAppItem
     * @param iconBitmap  icon of pwa shortcut
     */
    public static void updatePwaShortcut(Context context, @NonNull PwaAppItem pwaAppItem, Bitmap iconBitmap) {
        if (TextUtils.isEmpty(pwaAppItem.getManifestUrl())) {
            // The caller hands over the bitmap. It is recycled on every path that does not submit
            // it; after a successful update it stays with the Icon.
            recycleBitmap(iconBitmap);
            return;
        }

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            recycleBitmap(iconBitmap);
            return;
        }

        Intent pwaIntent = buildPwaIntent(context, pwaAppItem, "pwa_browser");
        if (pwaIntent == null) {
            recycleBitmap(iconBitmap);
            return;
        }

        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, pwaAppItem.getManifestUrl());
        if (iconBitmap != null) {
            builder.setIcon(Icon.createWithBitmap(iconBitmap));
        }
        ShortcutInfo pwaShortcut = builder.setShortLabel(pwaAppItem.getAppName())
                .setIntent(pwaIntent)
                .setActivity(new ComponentName(QuickAppManager.getPackageName(), RPK_LOADER_ACTIVITY_CLASS))
                .build();

        List<ShortcutInfo> shortcuts = new ArrayList<>();
        shortcuts.add(pwaShortcut);
        try {
            // updateShortcuts changes only shortcuts that already exist with this id. It never
            // pins a new one.
            shortcutManager.updateShortcuts(shortcuts);
            FastLogUtils.d(TAG, "updateShortcuts success");
        } catch (IllegalArgumentException | IllegalStateException e) {
            recycleBitmap(iconBitmap);
        }
    }

    private static void updateShortcutIcon(Context context, String shortId, String shortName, Bitmap bitmap) {
        if (TextUtils.isEmpty(shortId)) {
            recycleBitmap(bitmap);
            return;
        }

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            recycleBitmap(bitmap);
            return;
        }

        List<ShortcutInfo> listShort = shortcutManager.getPinnedShortcuts();
        Intent pwaIntent = null;
        for (ShortcutInfo shortcut : listShort) {
            if (shortcut == null) {
                continue;
            }
            // The pinned intent is reused so its launch extras are kept, and rpk_load_package is
            // set to the id.
            if (shortId.equals(shortcut.getId())) {
                pwaIntent = shortcut.getIntent();
                if (pwaIntent != null) {
                    pwaIntent.putExtra("rpk_load_package", shortId);
                }
                break;
            }
        }
        // No pinned shortcut with this id means there is nothing to update.
        if (pwaIntent == null) {
            recycleBitmap(bitmap);
            return;
        }

        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, shortId);
        if (bitmap != null) {
            builder.setIcon(Icon.createWithBitmap(bitmap));
        }
        ShortcutInfo pwaShortcut = builder.setShortLabel(shortName)
                .setIntent(pwaIntent)
                .setActivity(new ComponentName(QuickAppManager.getPackageName(), RPK_LOADER_ACTIVITY_CLASS))
                .build();
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        shortcuts.add(pwaShortcut);
        try {
            shortcutManager.updateShortcuts(shortcuts);
        } catch (Exception e) {
            recycleBitmap(bitmap);
        }
    }

    private static void recycleBitmap(Bitmap iconBitmap) {
        if (iconBitmap != null) {
            iconBitmap.recycle();
        }
    }

    public static void updateShortcutForApp(Context context, String shortId, String shortName, String iconBase64) {
        // Names that still hold unresolved placeholders are not applied.
        if (!TextUtils.isEmpty(shortName) && (shortName.contains("${")
                || shortName.contains("{{$"))) {
            return;
        }
        FastLogUtils.d(TAG, "start to update shortcut for app:" + shortName);
        Bitmap bitmap = BitmapUtils.decodeRoundAppIconWithType(context, iconBase64, 101);
        updateShortcutIcon(context, shortId, shortName, bitmap);
    }

    public static Intent buildPwaManifestIntent(Context context, String manifestUrl) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setClass(context, RpkLoaderActivityEntry.class);
        // The presence of this extra is what routes key extraction to the PWA branch.
        intent.putExtra("pwa_manifest_url", manifestUrl);
        return intent;
    }

    private static List<String> loadNotPromptCountryList(Context context) {
        List<String> shortcutNotPromptList = new ArrayList<>();
        String fastAppConfigInfo = FastAppPreferences.getInstance(context)
                .getStringByProvider("key_fasy_app_whitelist", "");
        if (TextUtils.isEmpty(fastAppConfigInfo)) {
            // With no stored config the list falls back to the single entry "CN".
            shortcutNotPromptList.add("CN");
        } else {
            try {
                JSONObject configJson = JSON.parseObject(fastAppConfigInfo);
                if (configJson != null) {
                    // The custom key wins over the "ext" object. The "ext" object is read only
                    // when the custom key is empty.
                    String shortCutNotPromt = new WhitelistUtils(context)
                            .getCustomKeyString("shortcutNotPromptCountryList");
                    if (!TextUtils.isEmpty(shortCutNotPromt)) {
                        JSONArray shortcutArray = JSON.parseArray(shortCutNotPromt);
                        for (int i = 0; i < shortcutArray.size(); i++) {
                            shortcutNotPromptList.add(shortcutArray.getString(i));
                        }
                        FastLogUtils.d(TAG, "shortcutNotPromptList:"
                                + shortcutNotPromptList.toString());
                    } else {
                        String ext = configJson.getString("ext");
                        if (!TextUtils.isEmpty(ext)) {
                            // Tabs and newlines are stripped from the text before it is parsed.
                            JSONObject extObj = JSON.parseObject(ext.replaceAll("\\t", "")
                                    .replaceAll("\\n", ""));
                            if (extObj != null) {
                                readNotPromptCountries(shortcutNotPromptList, extObj);
                            }
                        }
                    }
                }
            } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException ex) {
                // A parse error keeps the entries added so far. An empty list lets every country
                // through to the regular guide.
                FastLogUtils.e(TAG, "getShortcutNotPromptCountryList parse json error.");
            }
        }
        return shortcutNotPromptList;
    }

    private static void readNotPromptCountries(List<String> shortcutNotPromptList, JSONObject extObj) {
        JSONArray shortcutNotPromptArray = extObj.getJSONArray("shortcutNotPromptCountryList");
        if (shortcutNotPromptArray != null && shortcutNotPromptArray.size() > 0) {
            for (int i = 0; i < shortcutNotPromptArray.size(); i++) {
                shortcutNotPromptList.add(shortcutNotPromptArray.getString(i));
            }
        }
    }

    /**
     * Confirms creating a shortcut in the exit dialog.
     *
     * @param activity the host activity requesting the shortcut
     * @param loaderInfo loader info of the rpk
     * @param packageInfo package info of the rpk
     */
    private static void onExitCreateConfirmed(FastAppBaseActivity activity, LoaderInfo loaderInfo,
        AppPackageInfo packageInfo) {
        OperationDataHianalytics.getInstance().reportExitAction(activity, "exitCreateShortcut",
            "confirmClick", loaderInfo.getPackageName());
        createShortcutAndReport(activity, packageInfo, loaderInfo);
        GameShortcutUtils.onCreateShortCut(activity, loaderInfo.getPackageName(), false, 0, "");
    }

    private static void onExitCreateConfirmClicked(FastAppBaseActivity activity, LoaderInfo loaderInfo,
        AppPackageInfo packageInfo, DialogInterface dialog, int which) {
        // Creation work is moved off the main thread, as with the guide dialog.
        BackgroundExecutor.INSTANCE.execute(() -> onExitCreateConfirmed(activity, loaderInfo, packageInfo));
    }

    /**
     * notice user set shortcut
     *
     * @param activity caller
     * @param packageInfo package info
     * @param loaderInfo loader info
     * @return true if dialog is going to be shown
     */
    private static boolean tryShowCreateDialog(FastAppBaseActivity activity, AppPackageInfo packageInfo,
        LoaderInfo loaderInfo) {
        String pkgName = packageInfo.getPackageName();
        // An earlier attempt, an existing shortcut or the anti-addiction whitelist each suppress
        // the dialog.
        if (!canCreateShortcut(activity, pkgName)) {
            return false;
        }
        int isNeedShortcut = packageInfo.getNeedShortcut();
        FastLogUtils.iF(TAG, "isNeedShortcut = " + isNeedShortcut);
        switch (isNeedShortcut) {
            case 0:
            case 3:
                return false;
            case 1:
                runCreateDialogOnUi(activity, packageInfo, loaderInfo);
                return true;
            default:
                WhitelistUtils whitelistUtils = new WhitelistUtils(activity);
                long thresholdTimeToDesktop = whitelistUtils.getThresholdTimeToDesktop();
                long fastAppStayTime = AppLifecycleManager.instance.getForegroundDuration(pkgName);
                // Milliseconds become whole seconds and the comparison is strictly greater. With a
                // threshold of 90: 90999 ms gives 90 and no dialog; 91000 ms gives 91 and the
                // dialog is shown.
                fastAppStayTime = fastAppStayTime / 1000;
                FastLogUtils.iF(TAG, "Foreground stay duration = "
                        + fastAppStayTime + ", thresholdTimeToDesktop = "
                        + thresholdTimeToDesktop);
                if (fastAppStayTime > thresholdTimeToDesktop) {
                    // Today's date is stored under the package name only when the dialog is
                    // actually offered.
                    saveShortcutDateForPackage(activity, pkgName);
                    runCreateDialogOnUi(activity, packageInfo, loaderInfo);
                    return true;
                }
                return false;
        }
    }

    /**
     * Check whether the shortcut prompt may be shown for the running rpk.
     *
     * @param currentPkgInfoEntry package info of the rpk
     * @param loaderInfo loader info of the rpk
     * @param activity caller
     * @return true if the prompt may be shown
     */
    private static boolean shouldShowShortcutPrompt(AppPackageInfo currentPkgInfoEntry,
        LoaderInfo loaderInfo, FastAppBaseActivity activity) {
        Intent rpkShortcutIntent = buildRpkShortcutIntent(activity, loaderInfo);
        FastLogUtils.e(TAG, "PageLoaderActivity loaderInfo.isNeedShortcut()"
            + currentPkgInfoEntry.getNeedShortcut());
        return isShortcutEnabled(loaderInfo.getPackageName()) && !AppLifecycleManager.instance.isShortcutNeverRemind()
            && !TextUtils.isEmpty(currentPkgInfoEntry.getName())
            && !isShortcutExistWithDefault(activity, currentPkgInfoEntry.getName(), rpkShortcutIntent, true)
            && !loaderInfo.isShortcutPromptSkipped();
    }

    /**
     * Check in the background which shortcuts are gone and report them.
     */
    public static void refreshShortcutsAsync(Context context) {
        if (context == null) {
            return;
        }
        Runnable runnable = () -> refreshAllShortcuts(context);
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Synchronize shortcut state for installed apps.
     *
     * <p>Queries DB for installed apps, reconstructs Rpk intent (or PWA intent), and asks
     * whether a shortcut still exists. When missing, the method updates DB and issues a
     * BI delete event.
     *
     * @param context context to resolve shortcuts
     * @param queryDbBase DB manager to query installed apps
     */
    private static void syncInstalledShortcuts(Context context, FastAppDBManager queryDbBase) {
        List<InstalledAppItem> localInfos = queryDbBase.queryAllInstalledApps();
        // queryAllInstalledApps is assumed never to return null.
        if (localInfos.isEmpty()) {
            return;
        }
        for (InstalledAppItem localInfo : localInfos) {
            String rpkPath = localInfo.getLoadPath();
            Intent shortcutIntent = buildInstalledAppShortcutIntent(context, localInfo);
            // An empty rpk path on a non-PWA package keeps the intent built from the installed
            // record, which still matches on the loader class and package.
            if (!TextUtils.isEmpty(rpkPath)) {
                LoaderInfo loaderInfo = new LoaderInfo(rpkPath);
                loaderInfo.setPackageName(localInfo.getPackageName());
                loaderInfo.setAppId(localInfo.getAppId());
                loaderInfo.setHash(localInfo.getLoadPathHash());
                loaderInfo.setUri(localInfo.getLoadPath());
                loaderInfo.setDetailType(localInfo.getDetailType());
                loaderInfo.setShowDetailUrl(localInfo.getShowDetailUrl());
                loaderInfo.setExemptionType(localInfo.getExemptionType());
                shortcutIntent = buildRpkShortcutIntent(context, loaderInfo);
            }
            // For PWA packages the manifest-only intent replaces the rpk intent and is matched on
            // the manifest URL.
            if (ProcessUtils.isPwaPackage(localInfo.getPackageName())) {
                shortcutIntent = buildPwaShortcutIntent(context, localInfo.getPackageName());
            }
            checkAndRemoveMissingShortcut(context, queryDbBase, localInfo, shortcutIntent);
        }
    }

    /**
     * Check whether a shortcut exists and remove DB entry if it was reported.
     *
     * @param context context
     * @param queryDbBase DB manager
     * @param queryInstalledItem installed app record
     * @param pIntentToFind intent to check for in launcher shortcuts
     */
    private static void checkAndRemoveMissingShortcut(Context context, FastAppDBManager queryDbBase,
            InstalledAppItem queryInstalledItem, Intent pIntentToFind) {
        boolean isShortcutExist = isShortcutExistWithDefault(context, queryInstalledItem.getAppName(),
                pIntentToFind, true);
        // The default of true keeps a blocked launcher query from counting as a removal.
        FastLogUtils.d(TAG,
            "checkIfReportBI  getPkgName = " + queryInstalledItem.getPackageName() + ",getAppShortCut = "
            + queryInstalledItem.getShortcutExist() + ",isShortcutExist = " + isShortcutExist);
        // Only records marked 1 are handled. Flipping them to 0 means each removal is reported
        // once.
        if (queryInstalledItem.getShortcutExist() == 1) {
            if (!isShortcutExist) {
                int appShortcutExist = 0;
                queryDbBase.updateShortcutExistInfo(queryInstalledItem.getPackageName(), appShortcutExist);
                OperationDataHianalytics.getInstance().reportDeleteShortCut(context, queryInstalledItem.getPackageName(),
                    queryInstalledItem.getAppId());
                PPSAppEventReporterUtils.reportEvent(context, queryInstalledItem, "delDesk");
                TrivialDbLogic shortcutInfoDb = new TrivialDbLogic(context);
                ShortcutInfoItem shortcutInfoItem = new ShortcutInfoItem();
                shortcutInfoItem.setPackageName(queryInstalledItem.getPackageName());
                // The shortcut-info record is deleted by package name only.
                shortcutInfoDb.deleteShortcutInfo(shortcutInfoItem);
                shortcutInfoDb.close();
            }
        }
    }

    private static void refreshAllShortcuts(Context context) {
        // The check time is saved before the scan starts. The installed-app pass runs first and
        // deletes the shortcut-info rows of packages it reports, and only then does the
        // stale-record pass read that table.
        saveShortcutCheckTime(context);
        FastAppDBManager queryDbBase = new FastAppDBManager(context);
        syncInstalledShortcuts(context, queryDbBase);
        removeStaleShortcuts(context, queryDbBase);
    }

    /**
     * Build PWA shortcut intent.
     *
     * @param context current activity
     * @param rpkPackageName rpkPackageName
     * @return pwa intent
     */
    private static Intent buildPwaShortcutIntent(Context context, String rpkPackageName) {
        PwaAppDbLogic dbLogic = new PwaAppDbLogic(context);
        PwaAppItem pwaAppItem = dbLogic.queryPwaAppByPackageName(rpkPackageName);
        Intent pSrcIntent = new Intent();
        // Without a PWA record or manifest URL the intent has no extras, which yields empty key
        // arrays when matching.
        if (pwaAppItem != null && !TextUtils.isEmpty(pwaAppItem.getManifestUrl())) {
            pSrcIntent = buildPwaManifestIntent(context, pwaAppItem.getManifestUrl());
        }
        return pSrcIntent;
    }

    private static void showShortcutDialogOnUi(FastAppBaseActivity activity, AppPackageInfo packageInfo,
        LoaderInfo loaderInfo, boolean shouldShowUsedTimesDialog) {
        showUsedSeveralTimesDialog(activity, packageInfo, loaderInfo, shouldShowUsedTimesDialog);
    }

    /**
     * Show the shortcut prompt dialog on the UI thread.
     *
     * <p>Nothing is shown when an argument is missing or the runtime is restricted.
     *
     * @param activity current foreground activity
     * @param packageInfo package info representing the RPK
     * @param loaderInfo loader info describing the app source
     * @param shouldShowUsedTimesDialog whether to display the alternate 'used several times' text
     * @return true if the dialog is going to be shown, false otherwise
     */
    public static boolean maybeShowShortcutDialog(final FastAppBaseActivity activity, final AppPackageInfo packageInfo,
        final LoaderInfo loaderInfo, final boolean shouldShowUsedTimesDialog) {
        if (activity == null || packageInfo == null || loaderInfo == null
                || TextUtils.isEmpty(loaderInfo.getPackageName())) {
            return false;
        }
        if (AppRestrictionsManager.getInstance().isRestricted()) {
            return false;
        }
        // True means the dialog was posted to the UI thread, not that it has appeared.
        activity.runOnUiThread(() ->
                showShortcutDialogOnUi(activity, packageInfo, loaderInfo, shouldShowUsedTimesDialog));
        return true;
    }

    private static Pair<AppPackageInfo, LoaderInfo> getCurrentAppPair() {
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo == null || TextUtils.isEmpty(packageInfo.getPackageName())) {
            FastLogUtils.eF(TAG, packageInfo == null ? "CheckShortcut packageInfo is null"
                    : TextUtils.isEmpty(packageInfo.getPackageName()) ? "packageName is empty" : "");
            return null;
        }
        Object loaderInfoObj = AppLifecycleManager.instance.getLoaderInfo();
        if (!(loaderInfoObj instanceof LoaderInfo)) {
            FastLogUtils.eF(TAG, "CheckShortcut loaderInfoObj is not LoaderInfo.");
            return null;
        }
        LoaderInfo loaderInfo = (LoaderInfo) loaderInfoObj;
        // Either the URI or the package name is enough.
        if (TextUtils.isEmpty(loaderInfo.getUri()) && TextUtils.isEmpty(loaderInfo.getPackageName())) {
            FastLogUtils.eF(TAG, "CheckShortcut loaderInfo uri and packageName is empty.");
            return null;
        }
        return new Pair<>(packageInfo, loaderInfo);
    }

    /**
     * Apply the shortcut policy update once; the stored version is raised when all flag bits are set.
     *
     * @param activity caller
     * @return true if the update was applied now
     */
    private static boolean shouldApplyPolicyUpdate(FastAppBaseActivity activity) {
        DPreference shortcutPreference = new DPreference(activity, "FastAppPrefs");
        int oldVersion = shortcutPreference.getInt("shortcut_policy_version", 0);
        int shortcutPolicyChangeFlag = shortcutPreference.getInt("shortcut_policy_changeflag", 0);
        // Both masks combine to 17 (binary 10001), so only bits 0 and 4 of the stored flag count.
        // Worked values: a stored flag of 0 masks to 0, the update runs, the flag becomes 1 and is
        // saved, and the next call sees 1, equal to POLICY_UPDATE_FLAG, and returns false. A
        // stored flag of 16 masks to 16, the update runs, the flag becomes 17, the version is
        // raised to 1 and the flag reset to 0, so later calls stop at the version check.
        int policyUpdateFlag = shortcutPolicyChangeFlag & (POLICY_UPDATE_FLAG | MAX_POLICY_FLAGS);
        FastLogUtils.iF(TAG, "oldPolicyVersion: " + oldVersion + " shortcutPolicyChangeFlag: "
                + shortcutPolicyChangeFlag + " policyUpdateFlag: " + policyUpdateFlag);
        // A true result makes the caller show the dialog at once, ahead of the used-times rule.
        // For a given stored flag this happens at most once, because the same call writes the bit
        // that blocks it next time.
        if (oldVersion < CURRENT_POLICY_VERSION && policyUpdateFlag != POLICY_UPDATE_FLAG) {
            shortcutPolicyChangeFlag = shortcutPolicyChangeFlag | POLICY_UPDATE_FLAG;
            if ((shortcutPolicyChangeFlag & (POLICY_UPDATE_FLAG | MAX_POLICY_FLAGS)) == MAX_POLICY_FLAGS) {
                shortcutPreference.putInt("shortcut_policy_version", CURRENT_POLICY_VERSION);
                shortcutPreference.putInt("shortcut_policy_changeflag", 0);
            } else {
                shortcutPreference.putInt("shortcut_policy_changeflag", shortcutPolicyChangeFlag);
            }
            return true;
        }
        return false;
    }

    private static InstalledAppItem fetchInstalledAppItem(Context context, String pPkgName) throws Exception {
        FastAppDBManager queryDb = new FastAppDBManager(context);
        return queryDb.queryInstalledAppByName(pPkgName);
    }

    private static void showUsedSeveralTimesDialog(final FastAppBaseActivity activity, final AppPackageInfo packageInfo,
        final LoaderInfo loaderInfo, boolean isUsedSeveralTimes) {
        FastLogUtils.d(TAG,
                "loaderInfo.getUri()" + loaderInfo.getUri() + "loaderInfo.getPackageName()" + loaderInfo
                        .getPackageName());
        View dialogCreateView = LayoutInflater.from(activity).inflate(R.layout.Y0, null);
        AlertDialog.Builder builder = DialogUtil.createDialogBuilder(activity);
        builder.setView(dialogCreateView);
        CheckBox cbNotRemindFinal = (CheckBox) dialogCreateView.findViewById(R.id.Yi);
        TextView tvUsedText = (TextView) dialogCreateView.findViewById(R.id.Sn);
        if (tvUsedText != null) {
            // true selects the "used several times" text and false the first-time text; both take
            // the app name.
            if (isUsedSeveralTimes) {
                tvUsedText.setText(activity.getString(R.string.vj, packageInfo.getName()));
            } else {
                tvUsedText.setText(activity.getString(R.string.uj, packageInfo.getName()));
            }
        }
        builder.setPositiveButton(activity.getString(R.string.sj),
            (dialog, which) -> onShortcutConfirmClicked(activity, packageInfo, loaderInfo, dialog, which));
        builder.setNegativeButton(activity.getString(R.string.xj),
            (dialog, which) -> onNegativeWithCheckbox(cbNotRemindFinal, activity, packageInfo, dialog, which));
        Dialog notRemindShortcutDialog = builder.create();
        notRemindShortcutDialog.setCanceledOnTouchOutside(false);
        // The dialog can be cancelled with back but not by touching outside it. Back goes through
        // onCancelCheckboxDialog, which acts like the negative button.
        notRemindShortcutDialog.setCancelable(true);
        notRemindShortcutDialog
            .setOnCancelListener(dialog -> onCancelCheckboxDialog(cbNotRemindFinal, activity, packageInfo, dialog));
        notRemindShortcutDialog.show();
        lastShortcutDialog = new WeakReference<>(notRemindShortcutDialog);
    }

    /**
     * Build an intent that will launch the Rpk shortcut activity using loader info.
     *
     * @param context context
     * @param loaderInfo loader info providing identifiers and resource paths
     * @return intent configured for RPK shortcut launching, or null when parameters invalid
     */
    public static Intent buildRpkShortcutIntent(Context context, LoaderInfo loaderInfo) {
        if (context == null || loaderInfo == null) {
            return null;
        }
        // The class and the package, app id or manifest extras are what existence checks compare;
        // the other extras only feed the loader.
        Intent intent = new Intent(SHORTCUT_ACTION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setClass(context, RpkLoaderActivityEntry.class);
        intent.putExtra("rpk_load_path", loaderInfo.getUri());
        intent.putExtra("rpk_load_hash", loaderInfo.getHash());
        intent.putExtra("rpk_load_app_id", loaderInfo.getAppId());
        intent.putExtra("rpk_load_package", loaderInfo.getPackageName());
        intent.putExtra("rpk_load_source", loaderInfo.getSource());
        intent.putExtra("rpk_load_type", loaderInfo.getType());
        intent.putExtra("rpk_detail_type", loaderInfo.getDetailType());
        intent.putExtra("rpk_show_detail_url", loaderInfo.getShowDetailUrl());
        intent.putExtra("rpk_exemption_type", loaderInfo.getExemptionType());
        intent.putExtra("rpk_load_icon_url", loaderInfo.getIconUrl());
        intent.putExtra("rpk_load_name", loaderInfo.getRpkName());
        return intent;
    }

    /**
     * Build an intent that will launch the installed app shortcut activity using an InstalledAppItem.
     *
     * @param context context
     * @param shortcutItem installed app record providing identifiers and resource paths
     * @return intent configured for installed app shortcut launching, or null when parameters invalid
     */
    public static Intent buildInstalledAppShortcutIntent(Context context, InstalledAppItem shortcutItem) {
        if (context == null || shortcutItem == null) {
            return null;
        }
        Intent intent = new Intent(SHORTCUT_ACTION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setClass(context, RpkLoaderActivityEntry.class);
        intent.putExtra("rpk_load_path", shortcutItem.getLoadPath());
        intent.putExtra("rpk_load_hash", shortcutItem.getLoadPathHash());
        intent.putExtra("rpk_load_app_id", shortcutItem.getAppId());
        intent.putExtra("rpk_load_package", shortcutItem.getPackageName());
        // Installed-app intents use a fixed source tag and carry no load-type extra.
        intent.putExtra("rpk_load_source", "shortcut_dialog|" + "history_other");
        intent.putExtra("rpk_detail_type", shortcutItem.getDetailType());
        intent.putExtra("rpk_show_detail_url", shortcutItem.getShowDetailUrl());
        intent.putExtra("rpk_exemption_type", shortcutItem.getExemptionType());
        intent.putExtra("rpk_load_icon_url", shortcutItem.getIconUrl());
        intent.putExtra("rpk_load_name", shortcutItem.getAppName());
        return intent;
    }

    private static void runCreateDialogOnUi(final FastAppBaseActivity activity, final AppPackageInfo packageInfo,
        final LoaderInfo loaderInfo) {
        if (AppRestrictionsManager.getInstance().isRestricted()) {
            return;
        }
        activity.runOnUiThread(() -> showCreateShortcutDialog(activity, packageInfo, loaderInfo));
    }

    private static void showCreateShortcutDialog(FastAppBaseActivity activity, AppPackageInfo packageInfo,
        LoaderInfo loaderInfo) {
        View dialogCreateView = LayoutInflater.from(activity).inflate(LiteGameResources.layout.L2, null);
        LinearLayout chooseRemindShortcut = (LinearLayout) dialogCreateView.findViewById(R.id.Yi);
        chooseRemindShortcut.setVisibility(View.GONE);
        TextView titleText = (TextView) dialogCreateView.findViewById(R.id.He);
        TextView messageText = (TextView) dialogCreateView.findViewById(R.id.rj);
        titleText.setText(activity.getString(R.string.B3, packageInfo.getName()));
        messageText.setText(R.string.y3);
        AlertDialog.Builder builder = DialogUtil.createDialogBuilder(activity);
        builder.setView(dialogCreateView);
        builder.setPositiveButton(activity.getString(R.string.sj),
            (dialog, which) -> onExitCreateConfirmClicked(activity, loaderInfo, packageInfo, dialog, which));
        builder.setNegativeButton(activity.getString(R.string.xj),
            (dialog, which) -> onExitCreateCanceled(activity, loaderInfo, dialog, which));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches do not cancel this dialog. The cancel listener runs
        // only on a direct cancel() call.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(dialogInterface -> canceledExitDialog(activity, loaderInfo, dialogInterface));
        dialog.show();
        lastShortcutDialog = new WeakReference<>(dialog);
        // Only BaseLoaderActivity keeps a reference to the dialog.
        if (activity instanceof BaseLoaderActivity) {
            ((BaseLoaderActivity) activity).legacyDialog = dialog;
            FastLogUtils.d(TAG, "mExitCreateShortCutDialog = dialog");
        }
    }

    private static boolean isAttemptedPackage(String appName) {
        Boolean isAttempted = attemptedShortcutPackages.get(appName);
        // A package with no entry counts as not attempted.
        if (isAttempted != null) {
            return isAttempted;
        } else {
            return false;
        }
    }

    /**
     * Handles the negative button of the exit-shortcut dialog.
     *
     * @param activity the host activity
     * @param loaderInfo loader info of the rpk
     * @param dialog the dialog
     * @param which the clicked button
     */
    private static void onExitCreateCanceled(FastAppBaseActivity activity, LoaderInfo loaderInfo,
        DialogInterface dialog, int which) {
        OperationDataHianalytics.getInstance().reportExitAction(activity, "exitCreateShortcut",
            "cancelClick", loaderInfo.getPackageName());
        // The negative button and a direct cancel report the same result and both finish the
        // activity.
        OperationDataHianalytics.getInstance()
            .reportCreateShortCut(activity, false, "false");
        finishActivitySafely(activity);
    }

    private static void canceledExitDialog(FastAppBaseActivity activity, LoaderInfo loaderInfo,
        DialogInterface dialog) {
        OperationDataHianalytics.getInstance().reportExitAction(activity, "exitCreateShortcut",
            "cancelClick", loaderInfo.getPackageName());
        OperationDataHianalytics.getInstance()
            .reportCreateShortCut(activity, false, "false");
        finishActivitySafely(activity);
    }

    /**
     * Build an intent for a PWA entry from a PwaAppItem and source tag.
     *
     * @param context context
     * @param pwaAppItem PWA app item providing metadata
     * @param sourceTag source tag describing where the intent originated
     * @return intent configured to launch PWA flow, or null when params invalid
     */
    public static Intent buildPwaIntent(Context context, PwaAppItem pwaAppItem, String sourceTag) {
        if (context == null || pwaAppItem == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setClass(context, RpkLoaderActivityEntry.class);
        intent.putExtra("pwa_manifest_url", pwaAppItem.getManifestUrl());
        intent.putExtra("pwa_web_page_url", pwaAppItem.getWebPageUrl());
        intent.putExtra("pwa_manifest_json", pwaAppItem.getManifestJson());
        intent.putExtra("pwa_pkg_name", pwaAppItem.getPackageName());
        intent.putExtra("pwa_app_name", pwaAppItem.getAppName());
        intent.putExtra("pwa_app_version", pwaAppItem.getAppVersion() + "");
        intent.putExtra("pwa_host_apk_name", pwaAppItem.getHostApkName());
        intent.putExtra("pwa_host_apk_version", pwaAppItem.getHostApkVersion());
        // The caller's tag is prefixed with "shortcut_api|".
        intent.putExtra("rpk_load_source", "shortcut_api|" + sourceTag);
        return intent;
    }

    private static boolean intentsMatch(Intent src, Intent dst) {
        // The launcher row is read with fromLauncher true and our own intent with false. Only the
        // target class, the package, manifest or shortcut id, and a host package are compared, so
        // intents that differ in source, hash or path still match. An intent of ours that lacks a
        // component or extras yields an empty array and matches nothing.
        String[] pegasusKeys = getShortcutLaunchParams(src, true);
        String[] engineKeys = getShortcutLaunchParams(dst, false);
        if (engineKeys.length == 0) {
            return false;
        }
        if (Arrays.equals(engineKeys, pegasusKeys)) {
            return true;
        }
        // Second chance: the launcher row's id or package extra is compared with the
        // rpk_load_app_id of our intent. For example, a row whose rpk_load_package equals our app
        // id matches here.
        String[] engineAppIdKeys = extractAppIdKeys(dst);
        return Arrays.equals(engineAppIdKeys, pegasusKeys);
    }

    private static boolean isRpkLoaderComponent(String className) {
        return TextUtils.equals(className, RPK_LOADER_ACTIVITY_CLASS);
    }
}
