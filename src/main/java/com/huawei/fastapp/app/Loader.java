/*
 * Loads a quick app package (rpk) and resolves its pages. rpkLoad resets the shared latches and
 * queues a LoadTask on a one-thread executor. The task takes app info from the installed cache, a
 * preload directory or a download, checks the certificate and platform version, activates the app
 * and reports the start page through LoaderCallback. It then writes the install, process and
 * history records to the database. Download results arrive from other threads through inform,
 * which stores the response and releases the CountDownLatch fields the task waits on. pageLoad,
 * findPage and findMatchFilterPage work on the app that is already active.
 */
package com.huawei.fastapp.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.fastapp.R;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.quickcard.i18n.I18nManager;
import com.huawei.fastapp.api.utils.NetworkUtil;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.AppProcessInfo;
import com.huawei.fastapp.app.bean.Display;
import com.huawei.fastapp.app.bean.ExceptionAppInfo;
import com.huawei.fastapp.app.bean.InstalledAppInfo;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.bean.PageInfo;
import com.huawei.fastapp.app.bean.RpkDownloadResult;
import com.huawei.fastapp.app.bean.RpkHistoryInfo;
import com.huawei.fastapp.app.bean.RpkUpdateInfo;
import com.huawei.fastapp.app.bi.MaintainDataHianalytics;
import com.huawei.fastapp.app.bi.OperationDataHianalytics;
import com.huawei.fastapp.app.checkrpkupdate.CheckRpkHttpparse;
import com.huawei.fastapp.app.checkrpkupdate.CheckRpkUpdateManager;
import com.huawei.fastapp.app.checkrpkupdate.CheckUpdate;
import com.huawei.fastapp.app.creator.NamedThreadFactory;
import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.MyAppItem;
import com.huawei.fastapp.app.databasemanager.RpkHistoryItem;
import com.huawei.fastapp.app.dfx.DFXRpkOpenTime;
import com.huawei.fastapp.app.graderestriction.GradeRestrictParam;
import com.huawei.fastapp.app.graderestriction.IGradeRestrictHook;
import com.huawei.fastapp.app.helper.DisplayHelper;
import com.huawei.fastapp.app.helper.LoaderHelper;
import com.huawei.fastapp.app.hook.QuickappSDKHookManager;
import com.huawei.fastapp.app.management.ThreadPoolManager;
import com.huawei.fastapp.app.management.model.MyAppManager;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.app.share.http.RpkInfoManager;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.app.utils.CertUtils;
import com.huawei.fastapp.app.utils.FileUtils;
import com.huawei.fastapp.app.utils.RpkSignatureSchemeV2Verifier;
import com.huawei.fastapp.app.utils.RpkUtils;
import com.huawei.fastapp.app.utils.UnzipUtils;
import com.huawei.fastapp.commons.bi.bean.StartupActionBean;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.VersionUtils;
import com.huawei.fastapp.webapp.subpackage.WebViewSubpackageManager;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.MultiThreadStreamDownload;
import com.huawei.hbs2.framework.helpers.HbsFastAppProfile;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.init.ContextDelegate;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.utils.Trace;
import com.huawei.quickapp.framework.utils.QAFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loader
 *
 */
public class Loader {
    /**
     * The TAG of component
     */
    private static final String TAG = "Loader";

    /**
     * Log tag used only by the routing lookups findPage and findMatchFilterPage, so routing
     * failures are logged apart from load failures.
     */
    private static final String ROUTER_TAG = "RouterModule";

    /**
     * SHA-256 digest compared with the digest of an app's icon file. In insertJSInstalledApp a
     * match keeps the decoded icon out of the record. In storeInstalledAppInfo a match stores the
     * icon only when the record has none yet.
     */
    public static final String FAIL_DEFAULT_H5_ICON_SHA256 =
            "3e7decba4386a4223f876d81263acc87fd5b36cd178b4283c00f6d5f9a9b7";

    /**
     * Second digest checked exactly like FAIL_DEFAULT_H5_ICON_SHA256, in the same two places and
     * with the same effect on the stored icon.
     */
    public static final String ROBOTS_DEFAULT_H5_ICON_SHA256 =
            "6d2c298cb450dba46b8384d778a75873f170c7bf8f9d1d4990721589d93b2";

    /**
     * Core and maximum size are both 1, so the executor has one worker and queued LoadTasks run
     * one at a time in submission order. Only one task at a time touches the shared latches and
     * fields.
     */
    private static final int CORE_POOL_SIZE = 1;

    private static final int MAX_POOL_SIZE = 1;

    private static final int KEEP_ALIVE_TIME_S = 0;

    /**
     * Invoked from dealOpenRpkUpdate after dealUpdateCallback has handled a result that asks for
     * the open rpk to be updated. That result never reaches the latch logic in inform.
     */
    public interface UpdatePreparedCallback {
        void onUpdatePrepared();
    }

    /**
     * The RunParams of loader
     *
     */
    public static class LoaderRunParams {
        /**
         * Package being loaded; may be empty when only a uri is given, in which case the cache
         * lookup in loadFromCache finds no record.
         */
        public String packageName = "";

        /**
         * Download or file uri. loadFromCache replaces it with the update url when a check finds a
         * newer version, and loadFromDownload reads it to decide whether app details must be
         * queried first.
         */
        public String uri = "";

        /**
         * Directory of the installed copy, copied from the installed-app record. It stays "" when
         * there is no record, which makes hasCacheRpk return false.
         */
        public String cachePath = "";

        /**
         * Certificate hash from the installed record. getAppInfoAfterDownload passes it to
         * checkCertificate, so a download signed with a different certificate is rejected with
         * code 21.
         */
        public String oldCertificate = "";

        /**
         * 1 forces an update check and a download even when a usable cache exists. It comes from
         * the record, is forced to 1 when the loader's cache type is 1, and is set back to 0 when
         * the update check returns nothing.
         */
        public int needUpdate = 0;

        public String signature = "";

        /**
         * True when the cached copy will be run without downloading. queryAppInfo copies it to
         * loaderInfo and then marks the cached AppInfo as a full package.
         */
        public boolean loadFromCache = false;

        /**
         * Result of hasCacheRpk. When false, queryAppInfo tries the preload directory before
         * downloading.
         */
        public boolean hasCache = false;

        /**
         * Certificate expiry time in milliseconds from the record. LoadTask.run compares it with
         * the current time to decide whether to show the validity dialog.
         */
        public long certificateValidityTime = 0;

        /**
         * Allowed-expired-certificate flag from the record. loadFromCache copies it into the
         * AppInfo and into isLoadFirsType.
         */
        public int firstType = 0;

        /**
         * Filled from the app detail response in loadFromDownload; stays null when no detail query
         * was made or it failed.
         */
        public Integer rpkNonAdaptType;

        /**
         * App info being resolved. It starts as loaderInfo's app info and is filled in turn by
         * cache, preload or download; null means nothing was found.
         */
        AppInfo appInfo = null;

        LoaderRunParams(String packageName, String uri) {
            this.packageName = packageName;
            this.uri = uri;
        }
    }

    /**
     * Receives every outcome of a load. LoadTask calls it on the loader thread, except after the
     * certificate dialog, where startRpk runs on the UI thread; pageLoad calls it on its caller's
     * thread.
     */
    public interface LoaderCallback {

        /**
         * Called once at the start of loadFromDownload, before any network query.
         */
        void showLoading();

        /**
         * Called with the icon url from the app detail response before the download is started.
         */
        void showLoadIcon(String url);

        /**
         *  onRpkUrlUpdated
         * @param url rpk downalod url
         * @return int return -1 indicates fail.
         */
        int onRpkUrlUpdated(String url, String appid, String hash);

        /**
         * Called by pageLoad and by triggerSuccess with the resolved page and the active app.
         */
        void loadSuccess(PageInfo page, AppInfo app);

        /**
         * The extra object is the AppInfo, an ExceptionAppInfo (for code 21) or null, depending on
         * where the failure was found.
         */
        void loadFailure(int code, Object error, String msg);

        /**
         * Called from storeInfo for stream downloads only, after the certificate of the finished
         * download is known.
         */
        void updateCertificate(String certificate);

        /**
         * Called right after updateCertificate with the signature taken from the same download
         * result.
         */
        void updateSignature(String signature);

        /**
         * Receives the display settings built for the start page and the app type they apply to.
         */
        void onDisplayRender(Display display, String appType);

        /**
         * Called last in onRpkStored. It is skipped only when a reset clears the download result
         * during the wait.
         */
        void onUnzipSuccess();

        /**
         * Called after the records are written and the download result is cleared, as the final
         * step of startRpk.
         */
        void onAppInfoStored(AppInfo appInfo);

        /**
         * Called with false when a manifest cannot be parsed or the unpacked directory cannot be
         * renamed, and with true after a stream load's base resources arrive.
         */
        void unZipResult(Boolean unZipResult);
    }

    /**
     * Auto devices running an app whose minPlatformVersion is below this value get the home page
     * instead of the error page for an unknown route. For example, 1050 gives the home page and
     * 1060 the error page.
     */
    private static int SUPPORT_ERROR_PAGE_VERSION = 1060;

    /**
     * Event of the last reported startup action, passed into every new StartupActionBean. When it
     * is "cancelOpen", triggerSuccess reports no render event.
     */
    public String openStatus = "";

    /**
     * Set to "local" when the cache is used and "download" when a download starts; sent with each
     * startup report.
     */
    public String openType = "";

    private UpdatePreparedCallback updatePreparedCallback;

    /**
     * Allowed-expired-certificate flag for the current load. It is 1 after the user chooses to
     * continue or for stream, cached and qualifying preloaded apps, and getAppInfoAfterDownload
     * copies it into the new AppInfo.
     */
    private int isLoadFirsType = 0;

    /**
     * loaderError flag
     */
    private volatile boolean isLoaderError = false;

    /**
     * Released when a base resource subpackage arrives. onRpkStored waits on it for stream loads
     * unless gotMisResource is already set.
     */
    private volatile CountDownLatch missResourceCountDown;

    /**
     * Released together with missResourceCountDown. checkWebappBaseRes waits on it for
     * stream-loaded webapps before the start page is reported.
     */
    private volatile CountDownLatch missWebappResourceCountDown;

    /**
     * Records a base resource arrival that came while the latch was still null, so the later waits
     * are skipped instead of blocking.
     */
    private boolean gotMisResource = false;

    /**
     * Latest download result from inform. It is null before the first result, after reset and
     * after startRpk finishes storing; several steps read its isStream flag to choose whether to
     * wait.
     */
    private volatile RpkDownloadResult downloadResponse;

    /**
     * Main wait of waitRpkDownloadResult. inform releases it for code 0, for a base or nameless
     * subpackage, for any unknown code, and for code 12 when the response reports itself normal.
     */
    private volatile CountDownLatch countDownLatch;

    /**
     * Released by result code 12. storeInfo and lockIfEntryNotPresent wait on it so stream loads
     * continue only after every package has been downloaded.
     */
    private volatile CountDownLatch mFinishDownloadCountDown;

    /**
     * Installed-app record prepared by storeInstalledAppInfo and written by insertJSInstalledApp.
     * It stays set so saveInstallApp can refresh it later with the JS-side app info.
     */
    private InstalledAppItem appItem;

    /**
     * Set when code 12 arrives while mFinishDownloadCountDown is null, so storeInfo skips its
     * wait.
     */
    private boolean isDownloadSuccess = false;

    /**
     * Set by queryAppInfo when a grade-restrict hook blocks the app. run uses it to tell a
     * restriction, which is reported as an event, from a load failure.
     */
    private boolean isGradeRestriction = false;

    /**
     * App info given to saveInstallApp. storeRpkHistory prefers its name for the same package.
     */
    private AppInfo appJSInfo;

    /**
     * App currently being started or saved; returned by getAppInfo.
     */
    private AppInfo mAppInfo;

    /**
     * One-shot listener: insertJSInstalledApp calls it after writing the record and then clears
     * it.
     */
    private volatile UpdateAppInfoCallBack updateAppInfoCallBack;

    private BaseLoaderActivity.MissPageCallBack missPageCallBack;

    private CheckRpkHttpparse.DealUpdateCallback dealUpdateCallback;

    /**
     * The queue is unbounded, so the CallerRunsPolicy is reached only if the executor rejects a
     * task, and the task then runs on the calling thread.
     */
    private ExecutorService executorService =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                    KEEP_ALIVE_TIME_S, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                    new NamedThreadFactory("Loader", "Loader"), new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * Reset the state, prepare for next task running.
     */
    private void reset() {
        // Order matters. The response is cleared first, then every old latch is released, so a
        // thread still waiting for a previous load wakes up, sees no response and gives up. Only
        // then are fresh one-count latches created, each released by a single countDown.
        FastLogUtils.iF(TAG, "LoadTask reset countDownLatch");
        this.downloadResponse = null;
        if (this.countDownLatch != null) {
            this.countDownLatch.countDown();
        }

        if (this.missResourceCountDown != null) {
            this.missResourceCountDown.countDown();
        }

        if (this.missWebappResourceCountDown != null) {
            this.missWebappResourceCountDown.countDown();
        }

        if (this.mFinishDownloadCountDown != null) {
            this.mFinishDownloadCountDown.countDown();
        }

        // The error flag is cleared before the new latches exist, so a failure recorded by an
        // earlier load cannot fail this one.
        this.isLoaderError = false;

        this.countDownLatch = new CountDownLatch(1);
        this.missResourceCountDown = new CountDownLatch(1);
        this.mFinishDownloadCountDown = new CountDownLatch(1);
        this.missWebappResourceCountDown = new CountDownLatch(1);
    }

    private static InstalledAppItem queryRpkInstallItem(Context context, String pkgName) {
        // Returns null without opening the database when the context is null or the package name
        // is empty.
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            FastAppDBManager dbManager = new FastAppDBManager(context);
            InstalledAppItem item = dbManager.queryInstalledAppByName(pkgName);
            FastLogUtils.d(TAG, "queryRpkInstallItem pkgName=" + pkgName + " result is null == " + (item == null));
            return item;
        } else {
            return null;
        }
    }

    private static void storeAppProcessInfo(Context context, String processName, String loadPath, AppInfo appInfo) {
        // Writes one row tying the current pid, time and load path to the app's package and type.
        // Nothing is written without a context, an app or a process name.
        if (context != null && appInfo != null && !TextUtils.isEmpty(processName)) {
            AppProcessInfo appProcessInfo = new AppProcessInfo();
            appProcessInfo.setProcessName(processName);
            appProcessInfo.setPid(android.os.Process.myPid());
            appProcessInfo.setTime(System.currentTimeMillis());
            appProcessInfo.setPath(loadPath);
            appProcessInfo.setAppPackageName(appInfo.getPackageName());
            appProcessInfo.setType(appInfo.getAppType());
            AppProcessItem appProcessItem = new AppProcessItem(appProcessInfo);
            FastAppDBManager dbManager = new FastAppDBManager(context);
            List<AppProcessItem> appProcessItemList = new ArrayList<>();

            appProcessItemList.add(appProcessItem);

            dbManager.insertWidgetInfos(appProcessItemList);
        }
    }

    /**
     * findPage
     *
     * @param originalUri filter uri
     * @return findPage result
     */
    public static boolean findPage(String originalUri) {
        // Uses the same resolution as pageLoad. No scheme and a leading "/" means router path, as
        // in "/detail". No scheme otherwise means router name, as in "detail". A uri with a scheme
        // must match a page filter. It returns false for an empty uri.
        if (TextUtils.isEmpty(originalUri)) {
            FastLogUtils.eF(ROUTER_TAG, "the uri is still empty, page on found");
            return false;
        }
        Uri uri = Uri.parse(originalUri);
        PageInfo info = null;
        if (uri.getScheme() == null) {
            if (originalUri.startsWith("/")) {
                info = AppManager.getInstance().getPageInfoByRouterPath(originalUri);
            } else {
                info = AppManager.getInstance().getPageInfoByRouterName(originalUri);
            }
        } else {
            info = AppManager.getInstance().getPageInfoByPageFilterUri(originalUri);
        }
        return info != null;
    }

    /**
     * findPage
     *
     * @param originalUri filterUri
     * @return findPage result
     */
    public static boolean findMatchFilterPage(String originalUri) {
        // Unlike findPage, only page filters are consulted, and an active app is required before
        // the lookup.
        AppInfo appInfo = AppManager.getInstance().getActiveApp();
        if (appInfo == null) {
            FastLogUtils.eF(ROUTER_TAG, "match page filter failed, appInfo is null");
            return false;
        }

        PageInfo info = AppManager.getInstance().getPageInfoByPageFilterUri(originalUri);
        if (info == null) {
            FastLogUtils.eF(ROUTER_TAG, "match page filter failed, filter is not defined in manifest file");
            return false;
        }

        FastLogUtils.iF(ROUTER_TAG, "match page filter successfully, jump inner page");
        return true;
    }

    public void setMissPageCallBack(BaseLoaderActivity.MissPageCallBack missPageCallBack) {
        this.missPageCallBack = missPageCallBack;
    }

    public void setUpdateCallBack(CheckRpkHttpparse.DealUpdateCallback dealUpdateCallback) {
        this.dealUpdateCallback = dealUpdateCallback;
    }

    public void setUpdatePreparedCallback(UpdatePreparedCallback callback) {
        this.updatePreparedCallback = callback;
    }

    /**
     * Handles a download result reported for the rpk being loaded.
     *
     */
    public void inform(@NonNull RpkDownloadResult response) {
        // The response is stored before any branch, so the loader thread sees it as soon as a
        // latch is released. A result asking for an update of the open rpk is handed off and
        // returns early without touching any latch. countDown starts from isNormal and each code
        // may override it.
        this.downloadResponse = response;
        FastLogUtils.iF(TAG, "informSub subpackageName : " + response.getSubpackageName() + "   subpackageIndex : "
                + response.getSubpackageIndex() + " code = " + response.getErrorCode());
        boolean countDown = response.isNormal();
        if (dealOpenRpkUpdate(response)) {
            FastLogUtils.iF(TAG, "inform Open Rpk Update");
            return;
        }

        int code = response.getErrorCode();
        switch (code) {
            // Subpackage result: checkSubpackageResult decides whether the main wait ends, and the
            // name is forwarded to the webview subpackage manager either way.
            case 11:
                FastLogUtils.iF(TAG, "receive GOT_SUB_PACKAGE_SUCCESS");
                countDown = checkSubpackageResult(response);
                dealSubpackageUpate(response);
                break;

            // Code 0 always releases the main wait.
            case 0:
                countDown = true;
                break;

            // Finish-download result: it releases the finish latch, or records the flag when that
            // latch does not exist yet. It then refreshes a missing page; the main latch is
            // released only if the response reports itself normal.
            case 12:
                if (mFinishDownloadCountDown != null) {
                    FastLogUtils.iF(TAG, "receive finish download success result");
                    mFinishDownloadCountDown.countDown();
                } else {
                    isDownloadSuccess = true;
                }
                dealMissPageUpdate(true);
                break;

            // Any other code marks the load as failed and always releases the main wait.
            // getFromRemote then sees a code other than 0, 11 or 12 and reports failure.
            default:
                isLoaderError = true;
                dealMissPageUpdate(false);
                countDown = true;
                break;
        }
        // The main latch is null until the first reset, so a result arriving before rpkLoad only
        // logs.
        if (countDown && this.countDownLatch != null) {
            FastLogUtils.iF(TAG, "receive countDownLatch countDown");
            countDownLatch.countDown();
        } else {
            FastLogUtils.wF(TAG, "fail to call countDownLatch.countDown()");
        }
    }

    /**
     * Handles a sub package result; returns whether the main wait latch may be released.
     */
    private boolean checkSubpackageResult(RpkDownloadResult downloadResult) {
        // Returns whether the main wait may end. An empty name rewrites the stored response's code
        // to 1 and releases the wait. For a stream load getFromRemote then sees 1 instead of 11
        // and fails.
        if (TextUtils.isEmpty(downloadResult.getSubpackageName())) {
            FastLogUtils.eF(TAG, "failed to read subpackage name");
            downloadResponse.setErrorCode(1);
            return true;
        }
        // A base resource package releases both resource latches but keeps the main wait, since
        // the app's own package is still pending.
        if (downloadResult.isBaseResPackage()) {
            if (missWebappResourceCountDown != null) {
                missWebappResourceCountDown.countDown();
            }

            if (missResourceCountDown != null) {
                FastLogUtils.iF(TAG, "receive missResourceCountDown result");
                missResourceCountDown.countDown();
            } else {
                gotMisResource = true;
            }
            return false;
        }
        // Only the base package itself ends the main wait; any other named subpackage keeps it.
        if (downloadResult.isBasePackage()) {
            return true;
        }
        FastLogUtils.iF(TAG, "the package type is not resource nor base in GOT_SUB_PACKAGE_SUCCESS flag");
        return false;
    }

    private void dealMissPageUpdate(boolean isSuccess) {
        // A successful download refreshes the missing page only when no error was recorded for
        // this load; a failure always refreshes it, so the page can show the failure.
        if (this.missPageCallBack == null) {
            return;
        }
        if (isSuccess && !isLoaderError()) {
            this.missPageCallBack.updatePage();
        } else if (!isSuccess) {
            this.missPageCallBack.updatePage();
        }
    }

    private void dealSubpackageUpate(RpkDownloadResult downloadResult) {
        WebViewSubpackageManager.getInstance().subPackageDownload(downloadResult.getSubpackageName());
    }

    private boolean dealOpenRpkUpdate(RpkDownloadResult rpkDownloadResult) {
        // Returns true when the result was consumed as an open-rpk update; inform then stops
        // before the latch handling.
        if (rpkDownloadResult.isNeedUpdateOpenRpk()) {
            if (dealUpdateCallback != null) {
                dealUpdateCallback.dealResponse(rpkDownloadResult);
            }
            if (updatePreparedCallback != null) {
                updatePreparedCallback.onUpdatePrepared();
            }
            return true;
        }
        return false;
    }

    /**
     * Load a page of the active application
     *
     * @param context the information of current component
     * @param loaderInfo the start information when trying to access a fast link
     * @param pageUri the page to load
     * @param callback receives the load result
     */
    public void pageLoad(Context context, final LoaderInfo loaderInfo, final String pageUri,
            final LoaderCallback callback) {
        // Resolves a page of the already active app on the caller's thread: router path, router
        // name or page filter, then an error or home page fallback, then checkLoadError. Codes
        // used are 3 for an empty uri or no fallback page and 10001 for no active app.
        FastLogUtils.iF(TAG, "load page: " + pageUri);
        Trace.beginSection("pageLoad");

        if (TextUtils.isEmpty(pageUri)) {
            FastLogUtils.eF(TAG, "load page uri isEmpty");
            if (callback != null) {
                callback.loadFailure(3, null,
                        "load page uri isEmpty");
            }
            return;
        }
        final AppInfo appInfo = AppManager.getInstance().getActiveApp();
        if (appInfo == null) {
            FastLogUtils.eF(TAG, "getActiveApp null");
            if (callback != null) {
                callback.loadFailure(10001, null,
                        "getActiveApp null");
            }
            Trace.endSection();
            return;
        }

        PageInfo page = null;
        Uri uri = Uri.parse(pageUri);
        if (uri.getScheme() == null) {
            if (pageUri.startsWith("/")) {
                page = AppManager.getInstance().getPageInfoByRouterPath(pageUri);
            } else {
                page = AppManager.getInstance().getPageInfoByRouterName(pageUri);
            }
        } else {
            page = AppManager.getInstance().getPageInfoByPageFilterUri(pageUri);
        }
        // Unknown route: the original uri is saved on loaderInfo, which must therefore be
        // non-null, before the fallback page is used.
        if (page == null) {
            FastLogUtils.eF(TAG, "load page null");
            if (DeviceInfoUtil.isAutoDevice(context) && appInfo.getMinPlatformVersion() < SUPPORT_ERROR_PAGE_VERSION) {
                page = LoaderHelper.getHomePage(appInfo);
            } else {
                page = LoaderHelper.getErrorPage(appInfo);
            }
            loaderInfo.setOriginalUri(pageUri);
            if (page == null) {
                FastLogUtils.eF(TAG, "load page getErrorPage null");
                if (callback != null) {
                    callback.loadFailure(3, appInfo,
                            "load page getErrorPage null");
                }
                Trace.endSection();
                return;
            }
        }
        // After a failed download, stops here when the page's script file is missing;
        // checkLoadError has already reported failure.
        if (checkLoadError(callback, appInfo, page)) {
            return;
        }
        // The app is marked as having a cache before loadSuccess, since its files are already in
        // place for an active app.
        if (callback != null) {
            appInfo.setHasCache(true);
            callback.loadSuccess(page, appInfo);
        }
        Display display = LoaderHelper.getPageDisplay(context, page.getPageName(), appInfo);
        if (callback != null) {
            callback.onDisplayRender(display, appInfo.getAppType());
        }
        Trace.endSection();
    }

    private boolean checkLoadError(LoaderCallback callback, AppInfo appInfo, PageInfo page) {

        // Runs only after inform recorded a failure. The page script path is
        // appPath/pageName/component.js, made canonical. A missing file marks the app as uncached
        // and fails with code 1; I/O errors return false and let the load go on.
        if (this.isLoaderError()) {
            String pagePath = appInfo.getAppPath() + File.separator + page.getPageName() + File.separator
                    + page.getComponent() + ".js";
            if (TextUtils.isEmpty(pagePath)) {
                FastLogUtils.eF(TAG, "checkLoadError page isEmpty ");
                return false;
            }
            String path = null;

            try {
                path = new File(pagePath).getCanonicalPath();
            } catch (IOException e) {
                FastLogUtils.eF(TAG, "checkLoadError page IOException ");
                return false;
            }

            if (!path.contains("../") && !new File(path).exists()) {
                if (callback != null) {
                    appInfo.setHasCache(false);
                    FastLogUtils.eF(TAG, "checkLoadError pageFile not exists ");
                    callback.loadFailure(1, appInfo,
                            "checkLoadError pageFile not exists");
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Load a rpk app on the loader thread.
     *
     * @param loaderInfo the start information when trying to access a fast link
     * @param processName
     * @param context current activity context
     * @param callback LoaderCallback object
     */
    public void rpkLoad(LoaderInfo loaderInfo, String processName, Context context, LoaderCallback callback) {
        // reset runs on the caller's thread before the task is queued, so any result that arrives
        // after this call lands on the new latches. A still-queued earlier task shares the same
        // fields.
        this.reset();
        LoadTask loadTask = new LoadTask(loaderInfo, processName, context, callback);
        executorService.execute(loadTask);
    }

    /**
     * Use for update Rpk information after Rpk installed.
     *
     */
    interface UpdateAppInfoCallBack {
        void updateAppInfo(AppInfo appInfo);
    }

    private void insertJSInstalledApp(Context context) {
        // Needs the record built by storeInstalledAppInfo and the current app info; without either
        // nothing is written.
        if (appItem == null || mAppInfo == null) {
            return;
        }
        List<InstalledAppItem> installedAppItemList = new ArrayList<>();
        // Name and icon are refreshed only when the record and the app info are for the same
        // package.
        if (appItem.getPackageName() != null && appItem.getPackageName().equals(mAppInfo.getPackageName())) {
            appItem.setAppName(mAppInfo.getAppName());
            if (mAppInfo.getIcon() != null) {
                String iconPath = null;
                // An icon starting with the separator is appended directly, otherwise a separator
                // is inserted. For example, app path "/a" with icon "img/i.png" gives
                // "/a/img/i.png".
                if (mAppInfo.getIcon().startsWith(File.separator)) {
                    iconPath = mAppInfo.getAppPath() + mAppInfo.getIcon();
                } else {
                    iconPath = mAppInfo.getAppPath() + File.separator + mAppInfo.getIcon();
                }
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeFile(FileUtil.getCanonicalPath(new File(iconPath)));
                } catch (OutOfMemoryError error) {
                    FastLogUtils.e(TAG, "insertJSInstalledApp decodeFile OutOfMemoryError");
                }
                // If the file cannot be decoded, the icon already in the record is used; failing
                // that, a built-in icon is used for detail type 1 when RpkUtils.isIcon accepts the
                // path.
                if (bitmap == null && !TextUtils.isEmpty(appItem.getIcon())) {
                    bitmap = BitmapUtils.base64ToBitmap(appItem.getIcon());
                } else if (bitmap == null && appItem.getDetailType() == 1 && RpkUtils.isIcon(iconPath)) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_h5app);
                } else {
                    FastLogUtils.e(TAG, "get iconJS failed");
                }
                String iconJS = BitmapUtils.bitmapToBase64(context, bitmap);
                String iconSha = FileUtil.getFileSHA(new File(iconPath));

                // The encoded icon replaces the stored one only when it is non-empty and the icon
                // file's digest matches neither default digest.
                if (!iconSha.equals(FAIL_DEFAULT_H5_ICON_SHA256) && !iconSha.equals(ROBOTS_DEFAULT_H5_ICON_SHA256)
                        && !TextUtils.isEmpty(iconJS)) {
                    appItem.setIcon(iconJS);
                    appItem.setIconProcess(iconJS);
                }
            }
        }

        FastAppDBManager dbManager = new FastAppDBManager(context);
        InstalledAppItem dbAppItem = null;
        dbAppItem = dbManager.queryInstalledAppByName(appItem.getPackageName());
        if (dbAppItem != null) {
            // A name that is still an i18n expression is replaced by the name already in the
            // database, so an unresolved template is not saved over a real name.
            if (I18nManager.isI18nExpression(appItem.getAppName())) {
                appItem.setAppName(dbAppItem.getAppName());
            }
        }
        installedAppItemList.add(appItem);
        FastLogUtils.d(TAG, "item shortCutUsedTimes = " + appItem.getShortcutUsedTimes());
        // The record goes to the installed-apps table first and then to MyAppManager, and only
        // then is the one-shot listener called and cleared.
        dbManager.insertInstalledApps(installedAppItemList);

        MyAppManager.getInstance().update(context, new MyAppItem(appItem));

        if (updateAppInfoCallBack != null) {
            updateAppInfoCallBack.updateAppInfo(mAppInfo);
            updateAppInfoCallBack = null;
        }
    }

    /**
     * This method is used for update info into DB when after rpk installed.
     */
    public void saveInstallApp(Context context, AppInfo appJSInfo, UpdateAppInfoCallBack updateAppInfoCallBack) {
        // mAppInfo is replaced before the write, so insertJSInstalledApp copies this info's name
        // and icon. It writes only if a record was prepared by an earlier storeInstalledAppInfo.
        this.updateAppInfoCallBack = updateAppInfoCallBack;
        this.appJSInfo = appJSInfo;
        mAppInfo = appJSInfo;
        insertJSInstalledApp(context);
        updateHistoryApp(context, appJSInfo);
    }

    public void updateHistoryApp(Context context, AppInfo appInfo) {
        // appJSInfo is only filled when empty, so a value set by saveInstallApp is kept.
        if (appJSInfo == null) {
            appJSInfo = appInfo;
        }

        FastAppDBManager dbManager = new FastAppDBManager(context);
        List<RpkHistoryItem> rpkHistoryItemList = dbManager.queryHistory();
        ArrayList<RpkHistoryItem> insertNameList = new ArrayList<>();
        // Only history entries of the same package whose name still holds "${" or "{{$" template
        // markers get the resolved name. The write is made even when no entry changed.
        for (RpkHistoryItem item : rpkHistoryItemList) {

            if (appInfo.getPackageName() != null && appInfo.getPackageName().equals(item.getRpkPackageName())) {
                if (item.getRpkName() != null
                        && (item.getRpkName().contains("${") || item.getRpkName().contains("{{$"))) {
                    item.setRpkName(appInfo.getAppName());
                    insertNameList.add(item);
                }
            }
        }
        dbManager.insertServiceInfos(insertNameList);
    }

    private void storeInstalledAppInfo(Context context, LoaderInfo loaderInfo, AppInfo appInfo) {
        // Nothing is written when the context, app or loader info is null, or when both the uri
        // and the package name are empty.
        if (context != null && appInfo != null && loaderInfo != null) {
            InstalledAppInfo installedAppInfo = null;
            InstalledAppItem appItem = null;
            String path = loaderInfo.getUri();
            String pkgName = loaderInfo.getPackageName();
            if (TextUtils.isEmpty(path) && TextUtils.isEmpty(pkgName)) {
                FastLogUtils.e(TAG, "storeInstalledAppInfo: load uri is null!");
            } else {
                FastAppDBManager dbManager = new FastAppDBManager(context);

                InstalledAppItem item = dbManager.queryInstalledAppByName(appInfo.getPackageName());
                // A new record starts with shortcutUsedTimes 1 and takes its hash, app id and rpk
                // type from the loader info.
                if (item == null) {
                    installedAppInfo = new InstalledAppInfo(appInfo);
                    installedAppInfo.setFilePath(path);
                    installedAppInfo.setAppId(loaderInfo.getAppId());
                    installedAppInfo.setHash(loaderInfo.getHash());
                    installedAppInfo.setTimeStamp(System.currentTimeMillis());
                    installedAppInfo.setCertificate(appInfo.getCertificate());
                    installedAppInfo.setSignature(appInfo.getSignature());
                    installedAppInfo.setShortcutUsedTimes(1);
                    installedAppInfo.setRpkType(loaderInfo.getRpkType());
                    installedAppInfo.setCertificateValidityTime(appInfo.getCertificateValidityTime());
                    installedAppInfo.setCertificateValidityFirstLoad(appInfo.getHasAllowExpiredCertificate());
                    appItem = new InstalledAppItem(installedAppInfo);
                } else {
                    // An existing record gets a count one higher, for example 4 to 5, and the
                    // latest path, versions, certificate and signature. The rpk type changes only
                    // when the app was not loaded from cache.
                    appItem = item;
                    appItem.setLastUseTime(System.currentTimeMillis());
                    appItem.setShortcutUsedTimes(appItem.getShortcutUsedTimes() + 1);
                    appItem.setLoadPath(path);
                    appItem.setLoadCachePath(appInfo.getAppPath());
                    if (!TextUtils.isEmpty(loaderInfo.getAppId())) {
                        appItem.setAppId(loaderInfo.getAppId());
                    }
                    appItem.setCertificateValidityTime(appInfo.getCertificateValidityTime());
                    appItem.setCertificateValidityIsFirst(appInfo.getHasAllowExpiredCertificate());
                    appItem.setLoadPathHash(loaderInfo.getHash());
                    appItem.setVersionName(appInfo.getVersionName());
                    appItem.setAppVersion(appInfo.getVersionCode());
                    appItem.setCertificateHash(appInfo.getCertificate());
                    appItem.setSignatureHash(appInfo.getSignature());
                    appItem.setAppType(appInfo.getAppType());
                    appItem.setMinPlatformVersion(appInfo.getMinPlatformVersion());
                    if (!loaderInfo.isLoadCache()) {
                        appItem.setRpkType(loaderInfo.getRpkType());
                    }
                }
                appItem.setPermissionReasons(appInfo.getPermissionReasons());
                appItem.setAppName(appInfo.getAppName());
                FastLogUtils.e("needUpdate", "updateNeedUpdateInfo 0");
                // A successful load clears any pending forced update, so the next start does not
                // force another check.
                appItem.setNeedUpdate(0);

                boolean needUpdateInfo = false;
                appItem.setDetailType(loaderInfo.getDetailType());
                appItem.setShowDetailUrl(loaderInfo.getShowDetailUrl());
                appItem.setExemptionType(loaderInfo.getExemptionType());
                // An icon url or game flag missing from the manifest is taken from the record. For
                // game flag -1 the record's service type is used only when it is 0 or 1.
                String iconUrl = appInfo.getIconUrl();

                if (TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(appItem.getIconUrl())) {
                    iconUrl = appItem.getIconUrl();
                }

                int isGame = loaderInfo.getIsGame();
                if (isGame == -1 && (appItem.getServiceType() == 0 || appItem.getServiceType() == 1)) {
                    isGame = appItem.getServiceType();
                }

                // Whatever is still missing is fetched in the background; requestAndUpdateAppInfo
                // writes only those columns later.
                if (TextUtils.isEmpty(iconUrl) || isGame == -1) {
                    needUpdateInfo = true;
                }

                if (needUpdateInfo) {
                    requestAndUpdateAppInfo(context, appInfo, TextUtils.isEmpty(iconUrl), isGame == -1);
                }

                appItem.setIconUrl(iconUrl);
                appItem.setServiceType(isGame);

                String iconPath = null;
                // Same icon path rule as insertJSInstalledApp.
                if (appInfo.getIcon().startsWith(File.separator)) {
                    iconPath = appInfo.getAppPath() + appInfo.getIcon();
                } else {
                    iconPath = appInfo.getAppPath() + File.separator + appInfo.getIcon();
                }
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeFile(FileUtil.getCanonicalPath(new File(iconPath)));
                } catch (OutOfMemoryError error) {
                    FastLogUtils.e(TAG, "storeInstalledAppInfo decodeFile OutOfMemoryError");
                }
                String iconString = BitmapUtils.bitmapToBase64(context, bitmap);
                String iconSha = FileUtil.getFileSHA(new File(iconPath));

                // With a non-default digest, the icon is stored unless the encoding is empty or
                // the path is an i18n expression. With a default digest, it is stored only into an
                // empty record icon.
                if (!iconSha.equals(FAIL_DEFAULT_H5_ICON_SHA256) && !iconSha.equals(ROBOTS_DEFAULT_H5_ICON_SHA256)) {

                    if (!TextUtils.isEmpty(iconString) && !I18nManager.isI18nExpression(iconPath)) {
                        appItem.setIcon(iconString);
                        appItem.setIconProcess(iconString);
                    } else {
                        FastLogUtils.d(TAG, "iconString from path is empty");
                    }
                } else {
                    if (TextUtils.isEmpty(appItem.getIcon())) {
                        appItem.setIcon(iconString);
                        appItem.setIconProcess(iconString);
                    }
                }

                // Stored in the field because insertJSInstalledApp performs the database write,
                // updates MyAppManager and fires the listener.
                this.appItem = appItem;
                insertJSInstalledApp(context);
            }
        }
    }

    private void storeRpkHistory(Context context, AppInfo appInfo) {
        // The name prefers appJSInfo's name for the same package. deleteOldHistory runs after
        // every insert.
        if (context != null && appInfo != null) {
            RpkHistoryInfo rpkHistoryInfo = new RpkHistoryInfo();
            rpkHistoryInfo.setRpkPkgName(appInfo.getPackageName());
            rpkHistoryInfo.setRpkName(appInfo.getAppName());
            rpkHistoryInfo.setTime(System.currentTimeMillis());
            FastAppDBManager dbManager = new FastAppDBManager(context);
            RpkHistoryItem rpkHistoryItem = new RpkHistoryItem(rpkHistoryInfo);
            if (appJSInfo != null && appInfo.getPackageName() != null
                    && appInfo.getPackageName().equals(appJSInfo.getPackageName())) {
                rpkHistoryItem.setRpkName(appJSInfo.getAppName());
            }
            dbManager.insertNewHistory(rpkHistoryItem);
            dbManager.deleteOldHistory();
        }
    }

    private void requestAndUpdateAppInfo(final Context context, final AppInfo appInfo, final boolean updateIcon,
            final boolean updateIsGame) {
        // The query and database writes run on the shared thread pool, off the loader thread.
        FastLogUtils.d(TAG, "iconurl: requestRpkInfo");
        Runnable requestRunnable = new Runnable() {
            @Override
            public void run() {
                // A null detail response writes nothing. Otherwise a partial record carries only
                // the package, icon url and service type.
                ShareInfoResponseBean rpkDetailInfo =
                        RpkInfoManager.getInstance().getRpkInfo(appInfo.getPackageName(), context, true);
                if (rpkDetailInfo != null) {
                    InstalledAppItem appItem = new InstalledAppItem();
                    appItem.setPackageName(appInfo.getPackageName());
                    appItem.setIconUrl(rpkDetailInfo.getIcon());
                    appItem.setServiceType(rpkDetailInfo.getIsGame());
                    List<InstalledAppItem> appItemList = new ArrayList<>();
                    appItemList.add(appItem);
                    try {
                        // The writes happen 100 ms after the response arrives; an interrupt only
                        // logs and the writes still happen.
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        FastLogUtils.e(TAG, "thread sleep interrupted.");
                    }

                    FastAppDBManager dbManager = new FastAppDBManager(context);
                    ArrayList<String> dbParams = new ArrayList<>();
                    ArrayList<String> myAppParams = new ArrayList<>();
                    // Only the requested columns are listed. MyAppManager receives only the
                    // service type, never the icon url.
                    if (updateIcon) {
                        dbParams.add("icon_url");
                    }
                    if (updateIsGame) {
                        dbParams.add("app_service_type");
                        myAppParams.add("app_service_type");
                    }
                    dbManager.updateAppFields(appItemList, dbParams);

                    MyAppManager.getInstance().updateFields(context, new MyAppItem(appItem), myAppParams);
                }
            }
        };

        ThreadPoolManager.getInstance().execute(requestRunnable);
    }

    public boolean isLoaderError() {
        return isLoaderError;
    }

    /**
     * task for run
     */
    private class LoadTask implements Runnable {
        private LoaderInfo loaderInfo;

        private LoaderCallback callback;

        private Context context;

        /**
         * Failure code reported when queryAppInfo returns null without a grade restriction.
         */
        private int errorcode = 1;

        private String processName;

        /**
         * task
         *
         * @param loaderInfo
         * @param processName
         * @param context
         * @param callback callback object
         */
        LoadTask(LoaderInfo loaderInfo, String processName, Context context, LoaderCallback callback) {
            this.loaderInfo = loaderInfo;
            this.processName = processName;
            this.context = context;
            this.callback = callback;
        }

        /**
         * run
         */
        @Override
        public void run() {
            // Raises the thread priority one step above the default. An ExceptionAppInfo left on
            // loaderInfo by an earlier attempt is dropped so queryAppInfo resolves again.
            android.os.Process.setThreadPriority(-1);
            Trace.beginSection("LoadTask-run");
            FastLogUtils.iF(TAG, "begin to rpk loadTask");
            if (loaderInfo.getAppInfo() instanceof ExceptionAppInfo) {
                loaderInfo.setAppInfo(null);
            }
            final String uri = loaderInfo.getUri();
            final String packageName = loaderInfo.getPackageName();
            if (TextUtils.isEmpty(uri) && TextUtils.isEmpty(packageName)) {
                FastLogUtils.eF(TAG, "uri && packageName isEmpty");
                this.onLoadFail(1,
                        "uri && packageName isEmpty");
                return;
            }
            FastLogUtils.iF(TAG, "LoadTask run  " + packageName);
            // The flag is cleared before every query, so only this run's hooks can set it.
            isGradeRestriction = false;
            final AppInfo appInfoTmp = queryAppInfo(uri, packageName);
            if (appInfoTmp == null && isGradeRestriction) {
                FastLogUtils.iF(TAG, "grade restriction");
                reportStartupSuccessRateAction(context,
                        new StartupActionBean(loaderInfo.getPackageName(), "gradeRestriction", loaderInfo.getIsGame(),
                                openType, openStatus));
                return;
            }
            // Failure mapping: null gives code 1 and "no msg"; an ExceptionAppInfo gives its own
            // code. Code 21 (certificate mismatch) also passes the exception info as the extra
            // object.
            if (appInfoTmp == null || appInfoTmp instanceof ExceptionAppInfo) {
                int errorcode;
                if (appInfoTmp == null) {
                    errorcode = this.errorcode;
                } else {
                    errorcode = ((ExceptionAppInfo) appInfoTmp).getException();
                }
                String exceptionMsg = appInfoTmp == null ? "no msg" : ((ExceptionAppInfo) appInfoTmp).getExceptionMsg();
                FastLogUtils.eF(TAG, "queryAppInfo appinfo exception code:" + errorcode);
                if (errorcode == 21) {
                    onLoadFail(errorcode, appInfoTmp, "Error update certificate not match");
                } else {
                    this.onLoadFail(errorcode,
                            "queryAppInfo appInfo Exception:" + exceptionMsg);
                }
                return;
            }

            // Stream downloads, cached apps and preloaded apps with a negative validity time start
            // at once with the expired flag set to 1. Otherwise, with the flag at 0 and the expiry
            // time passed (for example validity 1000, now 2000), the user is asked first.
            if ((downloadResponse != null && downloadResponse.isStream()) || appInfoTmp.isCached() ||
                    (isPreLoad(appInfoTmp) && appInfoTmp.getCertificateValidityTime() < 0)) {
                isLoadFirsType = 1;
                appInfoTmp.setHasAllowExpiredCertificate(isLoadFirsType);
                startRpk(uri, packageName, appInfoTmp);
            } else if (appInfoTmp.getHasAllowExpiredCertificate() == 0
                    && System.currentTimeMillis() > appInfoTmp.getCertificateValidityTime()) {
                runShowCertificateValidity(uri, packageName, appInfoTmp);
            } else {
                startRpk(uri, packageName, appInfoTmp);
            }

        }

        /**
         * The dialog needs a BaseLoaderActivity and is posted to its UI thread. For any other
         * context only an error is logged and no load result is reported.
         */
        private void runShowCertificateValidity(final String uri, final String packageName, final AppInfo appInfo) {
            if (context instanceof BaseLoaderActivity) {
                final BaseLoaderActivity activity = (BaseLoaderActivity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCertificateValidityDialog(appInfo, activity, uri, packageName);
                    }
                });
            } else {
                FastLogUtils.eF(TAG, "context is not BaseLoaderActivity");
            }
        }

        private void showCertificateValidityDialog(final AppInfo appInfo,
                final BaseLoaderActivity context, final String uri,
                final String packageName) {
            // "Next" marks the expired certificate as accepted and starts the rpk on the UI
            // thread; "cancel" finishes the activity.
            AlertDialog.Builder builder = DialogUtil.get(context);
            builder.setTitle(context.getString(R.string.certificate_validity_dialog_title));
            builder.setMessage(context.getString(R.string.certificate_validity_dialog_message));
            builder.setNegativeButton(context.getString(R.string.certificate_validity_dialog_next),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isLoadFirsType = 1;
                        appInfo.setHasAllowExpiredCertificate(isLoadFirsType);
                        startRpk(uri, packageName, appInfo);
                    }
                });
            builder.setPositiveButton(context.getString(R.string.fastapp_exit_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtils.finishActivity(context);
                        dialog.dismiss();
                    }
                });

            AlertDialog dialog = builder.create();
            BaseLoaderActivity.showDialogSafely(context, dialog);
        }

        private void startRpk(final String uri, final String packageName, AppInfo appInfo) {
            // Stored first so getAppInfo and insertJSInstalledApp see this app even if a later
            // check fails.
            mAppInfo = appInfo;
            int minPlatformVersion = appInfo.getMinPlatformVersion();
            FastLogUtils.d(TAG, "APP minPlatformVersion=" + minPlatformVersion);
            int enginePlatformVersionCode = VersionUtils.MAX_PLATFORM_VERSION;
            // For example, a minPlatformVersion above VersionUtils.MAX_PLATFORM_VERSION fails with
            // code 2 before the app is activated.
            if (minPlatformVersion > enginePlatformVersionCode) {
                this.onLoadFail(
                        2, appInfo,
                        "MIN_PLATFORM_VERSION_EXCEED minPlatformVersion " + minPlatformVersion
                                + " enginePlatformVersion " + enginePlatformVersionCode);
                return;
            }

            // Packages generated from H5 load only when their process mode is exactly "fixed";
            // otherwise they fail with code 10003.
            if (ProcessUtils.isH5GeneratedPackage(packageName)) {
                boolean isProcessModeVaild = false;
                final String processMode = appInfo.getProcessMode();
                if (!TextUtils.isEmpty(processMode) && "fixed".equals(processMode)) {
                    isProcessModeVaild = true;
                }
                if (!isProcessModeVaild) {
                    this.onLoadFail(10003, appInfo,
                            "LOAD_ERROR_CODE_PROCESS_MODE_INVALID");
                    return;
                }
            }

            appInfo.setSource(loaderInfo.getSource());
            appInfo.setNeedShortcut(loaderInfo.getNeedShortcut());

            // The app must be active before getStartPage, because router lookups go through
            // AppManager's active app.
            AppManager.getInstance().activeApp(appInfo);
            String pageUri = loaderInfo.getPageUri();
            FastLogUtils.iF(TAG, "pageuri " + pageUri);
            PageInfo page = this.getStartPage(pageUri, appInfo);
            if (page == null) {
                FastLogUtils.eF(TAG, "startPage not found, load failed. ");
                this.onLoadFail(1,
                        "pageuri " + pageUri + " startPage not found, load failed.");
                return;
            }
            // Widget pages are always run with app type "fastapp", whatever the manifest declares.
            if (page.isWidget()) {
                appInfo.setAppType("fastapp");
            }

            // Webapps loaded by stream block here until base resources arrive, before success is
            // reported.
            this.checkWebappBaseRes(appInfo);

            this.notifyOnAppLoadSuccess(context, appInfo.getPackageName());
            // Success and display are reported before storeInfo, which for stream loads may block
            // until every package is downloaded.
            this.triggerSuccess(page, appInfo);
            // A false result stops before onRpkStored and onAppInfoStored, so the caller gets no
            // unzip or stored callback.
            if (!storeInfo(uri, appInfo)) {
                FastLogUtils.e(TAG, "fail to store info into database");
                return;
            }

            this.onRpkStored();
            // The result is cleared only after onRpkStored, which reads it to decide whether to
            // wait.
            downloadResponse = null;
            this.onAppInfoStored(appInfo);
            DeviceInfoUtil.getOaid(this.context, null);

            Trace.endSection();
        }

        private boolean storeInfo(String loadPath, AppInfo appInfo) {
            // Stream loads wait for the finish-download latch unless code 12 already arrived with
            // no latch in place. They then need a certificate on the latest result and no recorded
            // error before anything is written.
            if (downloadResponse != null && downloadResponse.isStream()) {

                if (!isDownloadSuccess) {
                    try {
                        FastLogUtils.i(TAG, "wait mFinishDownloadCountDown response begin.");
                        mFinishDownloadCountDown.await();
                        FastLogUtils.i(TAG, "wait mFinishDownloadCountDown response end.");
                    } catch (InterruptedException e) {
                        FastLogUtils.e(TAG, "get certificate await interrupted ");
                    }
                }

                if (downloadResponse == null || TextUtils.isEmpty(downloadResponse.getCertificate())) {
                    FastLogUtils.e(TAG, "fail to storeInfo due to downloadResponse or certificate is null");
                    return false;
                }

                if (isLoaderError()) {
                    FastLogUtils.e(TAG, "fail to storeInfo due to load fail");
                    return false;
                }

                // The certificate and signature are known only once the stream download finishes,
                // so they are set on the app and pushed to the callback here. The rpk type becomes
                // 1.
                appInfo.setCertificate(downloadResponse.getCertificate());
                updateCertificate(downloadResponse.getCertificate());
                appInfo.setSignature(downloadResponse.getSignature());
                updateSignature(downloadResponse.getSignature());

                loaderInfo.setRpkType(1);
            }

            // Written in this order: install record, process record, history, then the usage
            // notification.
            storeInstalledAppInfo(context, loaderInfo, appInfo);
            storeAppProcessInfo(context, processName, loadPath, appInfo);
            storeRpkHistory(context, appInfo);
            notifyAddUsageRecord(context, appInfo.getPackageName());
            return true;
        }

        private void checkWebappBaseRes(AppInfo appInfo) {
            // Only webapps wait; other types return at once. The app type must be non-null here.
            if (!appInfo.getAppType().equals("webapp")) {
                return;
            }

            if (downloadResponse != null && downloadResponse.isStream()) {
                if (!gotMisResource) {
                    try {
                        FastLogUtils.i(TAG, "wait missWebappResourceCountDown response begin.");
                        missWebappResourceCountDown.await();
                        FastLogUtils.i(TAG, "wait missWebappResourceCountDown response end.");
                    } catch (InterruptedException e) {
                        FastLogUtils.e("await interrupted ");
                    }
                }
            }
        }

        private AppInfo queryAppInfo(String uri, String packageName) {
            LoaderRunParams runParams = new LoaderRunParams(packageName, uri);

            runParams.appInfo = loaderInfo.getAppInfo();

            // App info already on loaderInfo skips cache, preload and download, but the
            // grade-restrict check below still runs.
            if (runParams.appInfo == null) {
                this.loadFromCache(runParams);
                loaderInfo.setLoadCache(runParams.loadFromCache);
                // The pre-check hook runs after the cache lookup, so loaderInfo already reports
                // whether the cache will be used.
                if (QuickappSDKHookManager.getInstance().getGradeRestrictHook() != null
                        && QuickappSDKHookManager.getInstance().getGradeRestrictHook().isLoaderRestricted(
                        loaderInfo, context)) {
                    isGradeRestriction = true;
                    FastLogUtils.w(TAG, "rpk restricted with precheck false.  ");
                    return null;
                }

                // The preload directory is tried only when no usable cache exists; a result is
                // also written back to loaderInfo.
                if (!runParams.hasCache) {
                    AppInfo temp = loadFromPreload(runParams);
                    if (temp != null) {
                        runParams.appInfo = temp;
                        loaderInfo.setAppInfo(runParams.appInfo);
                    }
                }

                // needUpdate may have been forced to 1 by loadFromCache. The condition below reads
                // as (not from cache and no app info) or needUpdate == 1. For example,
                // loadFromCache true with needUpdate 1 still downloads, and the download result
                // replaces any preloaded info, even when it is null.
                FastLogUtils.iF(TAG, "needUpdate " + runParams.needUpdate);

                // Download when nothing usable was loaded or an update is forced
                if (!runParams.loadFromCache && runParams.appInfo == null
                        || runParams.needUpdate == 1) {
                    AppInfo temp = this.loadFromDownload(runParams);
                    runParams.appInfo = temp;
                    loaderInfo.setAppInfo(runParams.appInfo);

                }

                AppInfo appInfo = runParams.appInfo;
                // A copy run from the cache is complete on disk, so it is marked as a full
                // package.
                if (appInfo != null && runParams.loadFromCache) {
                    appInfo.setFullPackage(true);
                }
            }

            // The second hook receives the full run params and loader info; a restriction here is
            // reported as a "gradeRestriction" event and yields null.
            if (QuickappSDKHookManager.getInstance().getGradeRestrictHook() != null) {
                IGradeRestrictHook hook = QuickappSDKHookManager.getInstance().getGradeRestrictHook();
                GradeRestrictParam param = new GradeRestrictParam();
                param.loaderRunParams = runParams;
                param.loaderInfo = loaderInfo;
                if (hook.isGradeRestricted(param, context)) {
                    isGradeRestriction = true;
                    reportStartupSuccessRateAction(context,
                            new StartupActionBean(loaderInfo.getPackageName(), "gradeRestriction",
                                    loaderInfo.getIsGame(), openType, openStatus));
                    FastLogUtils.w(TAG, packageName + "is GradeRestriction");
                    return null;
                }
            }

            // Country list and whitelist checks run without forcing, after the app info is
            // resolved and before it is returned.
            CheckUpdate.checkSupportCountryListUpdate(context, false);
            CheckUpdate.checkWhitelistUpdate(context, false, null);
            Trace.endSection();
            FastLogUtils.w(TAG, HbsFastAppProfile.getInstance().getProfile());
            return runParams.appInfo;
        }

        private PageInfo getStartPage(String uri, AppInfo appInfo) {
            Trace.beginSection("getStartPage");
            PageInfo page = null;
            // Games and webapps start with an empty PageInfo; a webapp with router pages and a
            // non-empty uri is routed like any other app.
            if (!this.isWebappWidget(appInfo, uri) && appInfo != null
                    && ("fastgame".equals(appInfo.getAppType()) ||
                    "webapp".equals(appInfo.getAppType()))) {
                return new PageInfo();
            } else {
                // 路由跳转
                if (!TextUtils.isEmpty(uri)) {
                    // Route resolution mirrors pageLoad, including the auto-device home page
                    // fallback. The original uri is saved so the fallback page can refer to it.
                    Uri urlPath = Uri.parse(uri);
                    if (urlPath.getScheme() == null) {
                        PageInfo info = null;
                        if (uri.startsWith("/")) {
                            info = AppManager.getInstance().getPageInfoByRouterPath(uri);
                        } else {
                            info = AppManager.getInstance().getPageInfoByRouterName(uri);
                        }
                        if (info == null) {
                            if (DeviceInfoUtil.isAutoDevice(context)
                                    && appInfo.getMinPlatformVersion() < SUPPORT_ERROR_PAGE_VERSION) {
                                info = LoaderHelper.getHomePage(appInfo);
                            } else {
                                info = LoaderHelper.getErrorPage(appInfo);
                            }
                            loaderInfo.setOriginalUri(uri);
                        }
                        page = info;
                    } else {
                        // A page filter uri has no error page fallback; an unmatched filter falls
                        // through to the home page below.
                        page = AppManager.getInstance().getPageInfoByPageFilterUri(uri);
                    }
                }
                if (page == null) // 未指定path
                {
                    page = LoaderHelper.getHomePage(appInfo);
                }
            }
            Trace.endSection();
            return page;
        }

        private void onLoadFail(int errorCode, String errorMsg) {
            this.onLoadFail(errorCode, null, errorMsg);
        }

        private void onLoadFail(int errorCode, Object extra, String errorMsg) {
            // Every failure is logged; the callback is notified only when one was given.
            FastLogUtils.eF(TAG, "on load failed, code: " + errorCode + "errorMsg " + errorMsg);
            if (callback != null) {
                this.callback.loadFailure(errorCode, extra, errorMsg);
            }
        }

        private void triggerSuccess(PageInfo page, AppInfo appInfo) {

            // The render event is not reported once the open was cancelled.
            if (!"cancelOpen".equals(openStatus)) {
                reportStartupSuccessRateAction(context,
                        new StartupActionBean(loaderInfo.getPackageName(), "render", loaderInfo.getIsGame(), openType,
                                openStatus));
            }

            Display display;
            // Order depends on type. Non-fastapp types render the display before loadSuccess, and
            // their widgets get a Display built with the app type. fastapp, or an empty type,
            // reports loadSuccess first, and its widgets get a default Display.
            if (!TextUtils.isEmpty(appInfo.getAppType()) && !appInfo.getAppType().equals("fastapp")) {
                if (page.isWidget()) {
                    display = new Display(appInfo.getAppType());
                    appInfo.setDisplay(display);
                } else {
                    display = LoaderHelper.getPageDisplay(this.context, page.getPageName(), appInfo);
                }
                this.onDisplayRender(display, appInfo.getAppType());
                this.onLoadSuccess(page, appInfo);
            } else {
                this.onLoadSuccess(page, appInfo);
                if (page.isWidget()) {
                    display = new Display();
                    appInfo.setDisplay(display);
                } else {
                    display = LoaderHelper.getPageDisplay(this.context, page.getPageName(), appInfo);
                }
                this.onDisplayRender(display, appInfo.getAppType());
            }
        }

        private void onDisplayRender(Display display, String appType) {
            FastLogUtils.i(TAG, "on display render.");
            if (callback != null) {
                this.callback.onDisplayRender(display, appType);
            }
        }

        private void onRpkStored() {
            // A non-empty app id is handed to analytics before any wait.
            String appid = this.loaderInfo.getAppId();
            if (!TextUtils.isEmpty(appid)) {
                FastLogUtils.i("loader appid " + appid);
                OperationDataHianalytics.getInstance().setBIAppid(appid);
            }

            // Stream loads block until the base resources arrive unless they already came. If a
            // reset cleared the result during the wait, the method returns without calling
            // onUnzipSuccess.
            if (downloadResponse != null && downloadResponse.isStream()) {
                if (!gotMisResource) {
                    try {
                        FastLogUtils.i(TAG, "wait missResourceCountDown response begin.");
                        missResourceCountDown.await();
                        FastLogUtils.i(TAG, "wait missResourceCountDown response end.");
                    } catch (InterruptedException e) {
                        FastLogUtils.e("await interrupted ");
                    }

                    if (downloadResponse == null) {
                        FastLogUtils.e("downloadResponse set to null in reset process");
                        return;
                    }
                    callback.unZipResult(true);
                }
            }
            callback.onUnzipSuccess();
        }

        private boolean checkPreloadDone(String certificate, String signature, boolean preloadDone) {
            // Returns true when the preload cannot be used: a missing certificate, a missing
            // signature or preloadDone not true.
            return TextUtils.isEmpty(certificate) || TextUtils.isEmpty(signature) || !preloadDone;
        }

        private boolean isPreLoad(AppInfo appInfo) {
            if (appInfo != null) {
                // True only for an app not marked cached whose package resource directory already
                // exists.
                File resDir = AppFileUtils.getResourceEngineDir(context, appInfo.getPackageName(), false);
                return (!appInfo.isCached()) && resDir.exists();
            } else {
                return false;
            }
        }

        private AppInfo loadFromPreload(@NonNull LoaderRunParams runParams) {
            AppInfo appInfo = null;
            String packageName = runParams.packageName;
            // Without a resource directory for the package there is nothing to preload.
            File resDir = AppFileUtils.getResourceEngineDir(context, packageName, false);
            if (!resDir.exists()) {
                FastLogUtils.iF(TAG, "load not from preload");
                return null;
            }

            FastLogUtils.iF(TAG, "load from preload. ");

            // When the cache is going to be used, nothing is read and null is returned.
            if (!runParams.loadFromCache) {
                // Preload metadata is one JSON object in a preference, keyed by package; a missing
                // or empty preference acts as an empty object.
                String appMetaList = FastAppPreferences.getInstance(context).getStringByProvider(
                        "preloadPackageInfo", "");

                JSONObject appListDetail = new JSONObject();
                if (!TextUtils.isEmpty(appMetaList)) {
                    appListDetail = JSON.parseObject(appMetaList);
                }

                JSONObject AppMeta;
                if (appListDetail.getJSONObject(packageName) == null) {
                    AppMeta = new JSONObject();
                } else {
                    AppMeta = appListDetail.getJSONObject(packageName);
                }

                String cetificate = AppMeta.getString("certificate");
                String signature = AppMeta.getString("signature");
                boolean preloadDone =
                        AppMeta.getBoolean("preloadDone") == null ? false : AppMeta.getBoolean("preloadDone");

                if (checkPreloadDone(cetificate, signature, preloadDone)) {
                    FastLogUtils.iF(TAG, "load from preload failed, param is null");
                    return null;
                }

                // The package's entry is removed once accepted, so a preloaded copy is used only
                // on the first start after preloading.
                if (appListDetail.containsKey(packageName)) {
                    appListDetail.remove(packageName);
                    FastAppPreferences.getInstance(context).putStringByProvider(
                        "preloadPackageInfo",
                        appListDetail.toString());
                }

                String loaderPath = FileUtil.getCanonicalPath(resDir);
                String manifestString = QAFileUtils.loadFileOrAsset(
                        loaderPath + File.separator + "manifest.json",
                        context);
                // A manifest that does not parse reports unZipResult(false) and returns null,
                // which sends queryAppInfo on to a download.
                appInfo = ParserRpk.parseAppInfo(context, manifestString);
                if (appInfo == null) {
                    callback.unZipResult(false);
                    Trace.endSection();
                    FastLogUtils.e(TAG, "appInfo -----> return null");
                    return appInfo;
                }

                // Certificate, signature, optional expiry time, stream flag and icon url are
                // copied from the metadata, and the app is marked as a full package.
                appInfo.setAppPath(loaderPath);
                appInfo.setCertificate(cetificate);
                appInfo.setSignature(signature);
                if (AppMeta.containsKey("certificate_time")) {
                    appInfo.setCertificateValidityTime(AppMeta.getLong("certificate_time"));
                }
                appInfo.setStreamLoad(AppMeta.getBoolean("is_stream_load"));
                appInfo.setFullPackage(true);

                appInfo.setIconUrl(AppMeta.getString("iconUrl"));
                // The game flag is stored as a string in the metadata and parsed before it is set
                // on loaderInfo.
                int isGame = Integer.parseInt(AppMeta.getString("isgame"));
                this.loaderInfo.setIsGame(isGame);

                this.updateShortCut(packageName, appInfo);
                FastLogUtils.d(TAG, "preload quick app load :cetificate:" + cetificate + ",signature:" + signature);
                OperationDataHianalytics.getInstance().setInstallFinishTime("" + System.currentTimeMillis());
            }

            FastLogUtils.iF(TAG, "load not FromPreload failed other case");
            return appInfo;
        }

        /**
         * Fill the run params from the installed app record and decide whether the cached rpk is used.
         */
        private LoaderRunParams loadFromCache(@NonNull LoaderRunParams runParams) {
            boolean needUpdata = false;
            // Inside the apk loader, run modes 1, 2 and 4 skip the cache entirely and return the
            // params unchanged.
            if (loaderInfo.getRunMode() == 2 || loaderInfo.getRunMode() == 1
                    || loaderInfo.getRunMode() == 4) {
                needUpdata = true;
            }
            if (QAEnvironment.isApkLoader() && needUpdata) {
                return runParams;
            }
            String packageName = runParams.packageName;

            // Without a record, cachePath stays "" and hasCacheRpk returns false.
            InstalledAppItem appItem = Loader.queryRpkInstallItem(context, packageName);
            if (appItem != null) {
                runParams.cachePath = appItem.getLoadCachePath();
                runParams.oldCertificate = appItem.getCertificateHash();
                runParams.needUpdate = appItem.getNeedUpdate();
                runParams.signature = appItem.getSignatureHash();

                runParams.firstType = appItem.getCertificateValidityIsFirst();
                runParams.certificateValidityTime = appItem.getCertificateValidityTime();
            }

            FastLogUtils.iF(TAG, "GAME_UPDATE_FORCE loadFromCache");
            // Cache type 1 forces an update whatever the record says.
            if (loaderInfo.getCacheType() == 1) {
                FastLogUtils.i(TAG, "loaderInfo GAME_UPDATE_FORCE");
                runParams.needUpdate = 1;
            }
            runParams.hasCache = hasCacheRpk(runParams.cachePath, runParams.oldCertificate);
            FastLogUtils.iF(TAG,
                    "GAME_UPDATE_FORCE hasCache " + runParams.hasCache);
            if (runParams.hasCache) {
                // hasCache requires a non-empty cachePath, which only a record supplies, so
                // appItem is non-null in this block.
                this.loaderInfo.setIsGame(appItem.getServiceType());
                // Run modes 3 and 4 skip the force-update flag and the launch-type report.
                boolean isForceLoad =
                        loaderInfo.getRunMode() == 3 || loaderInfo.getRunMode() == 4;
                if (!isForceLoad) {
                    MultiThreadStreamDownload.checkForceUpdateFlag(context, runParams.packageName,
                            runParams.needUpdate == 1);
                    OperationDataHianalytics.getInstance().setLaunchType("1");
                }
                // The cached manifest is parsed, and the record's certificate, signature, expiry
                // and expired flag are copied onto it.
                runParams.appInfo = this.getAppInfoFromCache(runParams.cachePath);

                if (runParams.appInfo != null) {
                    runParams.appInfo.setCertificate(runParams.oldCertificate);
                    runParams.appInfo.setSignature(runParams.signature);
                    runParams.appInfo.setCertificateValidityTime(runParams.certificateValidityTime);
                    runParams.appInfo.setHasAllowExpiredCertificate(runParams.firstType);
                    isLoadFirsType = runParams.firstType;
                }
                // With cache type 0 or a forced update, an update check runs synchronously. Any
                // other cache type uses the cache directly.
                if (loaderInfo.getCacheType() == 0
                        || 1 == runParams.needUpdate) {
                    FastLogUtils.iF(TAG, "GAME_UPDATE_FORCE UPDATE_FIRST");
                    FastLogUtils.iF(TAG, "LoadTask run UPDATE_FIRST ");
                    RpkUpdateInfo rpkUpdateInfo = this.getRpkUpdateInfo(runParams.appInfo, runParams.needUpdate);
                    // When an update exists, the load switches to a download: the uri, hash and
                    // app id come from the update info, the certificate must be checked, and the
                    // callback receives the new url.
                    if (rpkUpdateInfo != null) {
                        loaderInfo.setNeedCheck(true);
                        loaderInfo.setHash(rpkUpdateInfo.getSha());
                        runParams.uri = rpkUpdateInfo.getUrl();
                        loaderInfo.setUri(runParams.uri);
                        loaderInfo.setAppId(rpkUpdateInfo.getAppId());
                        callback.onRpkUrlUpdated(rpkUpdateInfo.getUrl(), rpkUpdateInfo.getAppId(),
                                rpkUpdateInfo.getSha());
                    } else {
                        // No update info means the cache is used and the forced update is dropped.
                        FastLogUtils.iF(TAG, "needUpdate rpkUpdateInfo null, loadFromCache");
                        runParams.loadFromCache = true;
                        runParams.needUpdate = 0;
                    }
                } else {
                    runParams.loadFromCache = true;
                    FastLogUtils.iF(TAG, "loadFromCache");
                }
                // Cache use is reported as a "startLocal" event with open type "local".
                if (runParams.loadFromCache) {
                    openType = "local";
                    reportStartupSuccessRateAction(context,
                            new StartupActionBean(loaderInfo.getPackageName(), "startLocal", loaderInfo.getIsGame(),
                                    openType, openStatus));
                }

                // A shortcut is created when the cache is used or an update url was found.
                if (runParams.loadFromCache || !TextUtils.isEmpty(runParams.uri)) {
                    ShortcutUtils.createShortcutForHifolder(context, appItem, this.loaderInfo.getNeedShortcut());
                }
            }
            FastLogUtils.i(TAG, "Time stamp loader loadFromCache end");
            return runParams;
        }

        private void updateShortCut(final String pkgName, final AppInfo appInfo) {
            // Runs on a background thread. The app's shortcut is updated only when its name or
            // decoded icon differs from the database record. Exceptions and out-of-memory errors
            // only log.
            ThreadUtil.INST.excute(new Runnable() {
                @Override
                public void run() {
                    if (appInfo != null) {
                        try {
                            FastAppDBManager dbManager = new FastAppDBManager(context);
                            InstalledAppItem item = dbManager.queryInstalledAppByName(pkgName);
                            if (item == null) {
                                item = new InstalledAppItem();
                                item.setPackageName(pkgName);
                            }
                            String oldName = item.getAppName();
                            String newName = appInfo.getAppName();

                            boolean isNameUpdated = !TextUtils.equals(oldName, newName);
                            item.setAppName(newName);

                            String iconPath;
                            if (appInfo.getIcon().startsWith(File.separator)) {
                                iconPath = appInfo.getAppPath() + appInfo.getIcon();
                            } else {
                                iconPath = appInfo.getAppPath() + File.separator + appInfo.getIcon();
                            }
                            Bitmap bitmap = null;
                            try {
                                bitmap = BitmapFactory.decodeFile(FileUtil.getCanonicalPath(new File(iconPath)));
                            } catch (OutOfMemoryError error) {
                                FastLogUtils.e(TAG, "updateShortCut decodeFile OutOfMemoryError");
                                return;
                            }
                            String oldIconString = item.getIcon();
                            String iconString = BitmapUtils.bitmapToBase64(context, bitmap);

                            // An icon that fails to decode encodes to empty and counts as
                            // unchanged, so the stored icon is kept.
                            boolean isIconUpdated =
                                    !TextUtils.isEmpty(iconString) && !TextUtils.equals(oldIconString, iconString);
                            if (isIconUpdated) {
                                item.setIcon(iconString);
                                item.setIconProcess(iconString);
                            }
                            if (isNameUpdated || isIconUpdated) {
                                ShortcutUtils.updateShortcutForApp(context, pkgName, item.getAppName(), item.getIcon());
                            }
                        } catch (Exception e) {
                            FastLogUtils.e(TAG, "update exist shortcut failed!", e);
                        }

                    }
                }
            });

        }

        private boolean hasCacheRpk(String cachePath, String oldCertificate) {
            // When no certificate check is needed, a cache path is enough. Otherwise the old
            // certificate is also required; for example, a path with an empty certificate and the
            // check on means no cache.
            if (this.loaderInfo != null && !this.loaderInfo.isNeedCheck()) {
                return !TextUtils.isEmpty(cachePath);
            }
            return !TextUtils.isEmpty(cachePath) && !TextUtils.isEmpty(oldCertificate);
        }

        private AppInfo getAppInfoFromCache(String cachePath) {
            // An empty or unparsable manifest yields null. Otherwise the app is marked cached at
            // this path, and a task description title overrides its name.
            String manifestString = QAFileUtils.loadFileOrAsset(
                    cachePath + File.separator + "manifest.json", context);
            AppInfo appInfo = null;
            if (!TextUtils.isEmpty(manifestString)) {
                appInfo = ParserRpk.parseAppInfo(context, manifestString);
            }
            if (appInfo != null) {
                appInfo.setAppPath(cachePath);
                appInfo.setHasCache(true);

                String taskDescTitle = loaderInfo.getTaskDescriptionTitle();
                if (!TextUtils.isEmpty(taskDescTitle)) {
                    appInfo.setAppName(taskDescTitle);
                }
            }
            return appInfo;
        }

        private RpkUpdateInfo getRpkUpdateInfo(AppInfo appInfo, int needUpdate) {
            RpkUpdateInfo updateInfo = null;
            // A forced update passes false as the third argument of checkUpdateSync and any other
            // value passes true; the result is null when no update is returned.
            if (1 == needUpdate) {
                FastLogUtils.iF(TAG, "CheckRpkUpdate force");
                updateInfo =
                        CheckRpkUpdateManager.getInstance().checkUpdateSync(appInfo, this.context, false);
            } else {
                FastLogUtils.iF(TAG, "CheckRpkUpdate timer");
                updateInfo =
                        CheckRpkUpdateManager.getInstance().checkUpdateSync(appInfo, this.context, true);
            }
            return updateInfo;
        }

        /**
         * LoadFromDownload
         *
         * @param runParams runParams
         * @return AppInfo
         */
        private AppInfo loadFromDownload(@NonNull LoaderRunParams runParams) {
            AppInfo appInfo = null;
            String uri = runParams.uri;
            String packageName = runParams.packageName;

            FastLogUtils.d(TAG, "queryAppInfo has no cache,uri=" + uri + ",packagename=" + packageName);
            Boolean mDownloadSubpackage = false;

            // Flow: without a uri, the network and then the app details supply one; with a uri,
            // the download starts directly. Both then wait for and unpack the download in
            // getAppInfoAfterDownload.
            callback.showLoading();
            String iconUrl = "";
            DFXRpkOpenTime.getInstance()
                    .report(context, new StartupActionBean(loaderInfo.getPackageName(), "",
                                    loaderInfo.getIsGame(), openType, openStatus), 0,
                            true, "launchParseTimeCost");
            // Without a uri and without a network, the load fails with code 1 before any query.
            if (TextUtils.isEmpty(uri)) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    this.onLoadFail(1,
                            "network is not available");
                    return null;
                }

                final ShareInfoResponseBean rpkDetailInfo =
                        RpkInfoManager.getInstance().getRpkInfo(packageName,
                                context, true);
                FastLogUtils.iF(TAG, "queryAppInfo has no cache,rpkDetailInfo=" + rpkDetailInfo);
                DFXRpkOpenTime.getInstance()
                        .report(context, new StartupActionBean(loaderInfo.getPackageName(), "",
                                        loaderInfo.getIsGame(), openType, openStatus), 0,
                                true, "queryDetailTimeCost");
                if (rpkDetailInfo != null) {
                    FastLogUtils.iF(TAG, "requestRpkInfo return state " + rpkDetailInfo.getState());

                    runParams.rpkNonAdaptType = rpkDetailInfo.getNonAdaptType();
                    ShortcutUtils.createShortcutForHifolder(context, rpkDetailInfo, loaderInfo);

                    // Detail state 1 leaves the uri empty. getAppInfoAfterDownload then rejects it
                    // and, with no cache, the result becomes code 10002.
                    if (rpkDetailInfo.getState() == 1) {
                        FastLogUtils.iF(TAG, "app Is InValid");
                        mDownloadSubpackage = false;
                    } else {
                        // The detail response fills loaderInfo with the url, hash, app id,
                        // snapshot, stream info and detail settings. Certificate checking is
                        // turned on.
                        iconUrl = rpkDetailInfo.getIcon();
                        callback.showLoadIcon(iconUrl);

                        this.loaderInfo.setIsGame(rpkDetailInfo.getIsGame());
                        uri = rpkDetailInfo.getUrl();
                        loaderInfo.setUri(uri);
                        loaderInfo.setNeedCheck(true);
                        loaderInfo.setHash(rpkDetailInfo.getSha256());
                        loaderInfo.setAppId(rpkDetailInfo.getAppId());
                        loaderInfo.setSnapShot(rpkDetailInfo.getSnapShot());
                        loaderInfo.setStreamInfo(rpkDetailInfo.getStreamInfo());
                        loaderInfo.setDetailType(rpkDetailInfo.getmDetailType());
                        loaderInfo.setShowDetailUrl(rpkDetailInfo.getmShowDetailUrl());
                        loaderInfo.setExemptionType(rpkDetailInfo.getmExemptionType());

                        mDownloadSubpackage = true;

                        openType = "download";

                        reportStartupSuccessRateAction(context,
                                new StartupActionBean(loaderInfo.getPackageName(), "startDownload",
                                        loaderInfo.getIsGame(), openType, openStatus));

                        // A return of -1 from the callback aborts with null, which run reports
                        // with the default code 1.
                        int ret = callback.onRpkUrlUpdated(uri, rpkDetailInfo.getAppId(), loaderInfo.getHash());
                        if (ret == -1) {
                            FastLogUtils.eF(TAG, "onRpkUrlUpdated return failed.");
                            return null;
                        }
                    }

                } else {
                    // A failed detail query is reported, but the download is still attempted with
                    // whatever uri is present.
                    reportStartupSuccessRateAction(context,
                            new StartupActionBean(loaderInfo.getPackageName(), "queryDetailFail",
                                    loaderInfo.getIsGame(), openType, openStatus));
                    mDownloadSubpackage = true;
                }
            } else {
                openType = "download";

                reportStartupSuccessRateAction(context,
                        new StartupActionBean(loaderInfo.getPackageName(), "startDownload", loaderInfo.getIsGame(),
                                openType, openStatus));
                mDownloadSubpackage = true;
            }

            // Exceptions pass through unchanged when a cache exists or a download was attempted.
            // Only the invalid-app path becomes code 10002 with a "queryNoData" report.
            AppInfo appInfotmp = this.getAppInfoAfterDownload(uri, runParams.oldCertificate, packageName);
            if (appInfotmp instanceof ExceptionAppInfo) {
                if (runParams.hasCache || mDownloadSubpackage) {
                    FastLogUtils.d(TAG, "getAppInfoAfterDownload Other cases.");
                } else {
                    appInfotmp = new ExceptionAppInfo(10002,
                            "app InValid");
                    reportStartupSuccessRateAction(context,
                            new StartupActionBean(loaderInfo.getPackageName(), "queryNoData", loaderInfo.getIsGame(),
                                    openType, openStatus));
                }
            } else {
                FastLogUtils.i(TAG, "needUpdate appInfotmp success");
                // The icon url is empty when the uri was given directly, because no detail query
                // ran.
                appInfotmp.setIconUrl(iconUrl);
                this.updateShortCut(packageName, appInfotmp);
            }

            appInfo = appInfotmp;

            DFXRpkOpenTime.getInstance()
                    .report(context, new StartupActionBean(loaderInfo.getPackageName(), "", loaderInfo.getIsGame(),
                                    openType, openStatus), 0,
                            true, "rpkUnzipTimeCost");

            FastLogUtils.i(TAG, "Time stamp loader loadFromDownload end");
            return appInfo;
        }

        /**
         * Wait for the download result, check and unpack the rpk and parse its manifest.
         *
         * @param uri the rpk uri
         * @param certificate the certificate of the installed version
         * @param packageName packagename
         * @return AppInfo
         */
        private AppInfo getAppInfoAfterDownload(String uri, String certificate, String packageName) {
            Trace.beginSection("getRealTime");
            FastLogUtils.iF(TAG, "getAppInfoAfterDownload");
            // Steps: check the url, wait for the download, read the certificate, compare it with
            // the installed one, unpack or locate the files, parse the manifest, then fill in the
            // AppInfo. Each failure returns an ExceptionAppInfo.
            if (!isLegalUrl(uri)) {
                FastLogUtils.eF(TAG, "url is invalid");
                return new ExceptionAppInfo(1, "url is invalid");
            }

            AppInfo appInfo = null;

            // Blocks on the main latch until inform releases it or a reset wakes it.
            boolean isSuccess = getFromRemote();

            if (downloadResponse == null) {
                Trace.endSection();
                FastLogUtils.eF(TAG, "downloadResponse == null");
                return new ExceptionAppInfo(1,
                        "downloadResponse == null");
            } else if (!isSuccess) {
                reportStartupSuccessRateAction(context,
                        new StartupActionBean(loaderInfo.getPackageName(), "downloadFail", loaderInfo.getIsGame(),
                                openType, openStatus));
                Trace.endSection();
                FastLogUtils.eF(TAG, "getFromRemote failed errorcode " + downloadResponse.getErrorCode());
                return new ExceptionAppInfo(1,
                        "getFromRemote failed errorcode " + downloadResponse.getErrorCode());
            }

            String newCertificate = null;
            boolean isStreamLoad = false;
            String signature = null;
            long certificateValidityTime = -1;
            // Remote or stream downloads take the certificate and signature from the result, and
            // the expiry time only for normal downloads. A "file:" uri is read directly after its
            // prefix is stripped. Any other uri fails with code 1.
            if (FileUtil.isRemoteUri(uri) || downloadResponse.isStream()) { // app from remote
                newCertificate = CertUtils.getRemoteAppCertificate(downloadResponse);
                if (downloadResponse.isNormal()) {
                    certificateValidityTime =
                            CertUtils.getCertificateValidityTime((downloadResponse.getRpkFilePath()));
                }
                isStreamLoad = downloadResponse.isStream();

                signature = CertUtils.getRemoteAppSignature(downloadResponse);
            } else if (uri.startsWith("file:")) { // app from local source
                uri = uri.substring("file:".length());
                newCertificate = RpkSignatureSchemeV2Verifier.getCertificateSHA(uri);
                signature = RpkSignatureSchemeV2Verifier.getSignatureSHA(uri);
                certificateValidityTime = CertUtils.getCertificateValidityTime(uri);
            } else {
                FastLogUtils.eF(TAG, "filePath err! " + uri);
                return new ExceptionAppInfo(1, "filePath err! ");
            }

            // A certificate mismatch returns code 21, which run reports together with the
            // exception info.
            ExceptionAppInfo exceptionAppInfo = checkCertificate(newCertificate, certificate);
            if (exceptionAppInfo != null) {
                Trace.endSection();
                reportStartupSuccessRateAction(context,
                        new StartupActionBean(loaderInfo.getPackageName(), "installCheckCertFail",
                                loaderInfo.getIsGame(), openType, openStatus));
                FastLogUtils.eF(TAG, "exceptionAppInfo");
                return exceptionAppInfo;
            }

            File newFile = null;
            String destDir = null;
            boolean isFullPackage = false;
            if (downloadResponse.isNormal()) {
                FastLogUtils.iF(TAG, "downloadResponse isNormal");
                String rpkFilePath = downloadResponse.getRpkFilePath();
                if (TextUtils.isEmpty(rpkFilePath)) {
                    FastLogUtils.eF(TAG, "rpkFilePath is empty");
                    return new ExceptionAppInfo(1,
                            "rpkFilePath is empty");
                }

                // With neither an old certificate nor a package name, the package name is read
                // from the downloaded zip's manifest, and that app's installed certificate is
                // checked.
                if (TextUtils.isEmpty(certificate) && TextUtils.isEmpty(packageName)) {
                    String manifestString = UnzipUtils.getManifestFromZip(rpkFilePath);
                    String pkgname = ParserRpk.getPackageNameFromManifest(context, manifestString);
                    InstalledAppItem appItem = Loader.queryRpkInstallItem(context, pkgname);
                    if (appItem != null) {

                        exceptionAppInfo = checkCertificate(newCertificate, appItem.getCertificateHash());
                        if (exceptionAppInfo != null) {
                            exceptionAppInfo.setPackageName(pkgname);
                            Trace.endSection();
                            reportStartupSuccessRateAction(context,
                                    new StartupActionBean(loaderInfo.getPackageName(), "installCheckCertFail",
                                            loaderInfo.getIsGame(), openType, openStatus));
                            return exceptionAppInfo;
                        }
                    }
                }

                reportStartupSuccessRateAction(context,
                        new StartupActionBean(loaderInfo.getPackageName(), "install", loaderInfo.getIsGame(), openType,
                                openStatus));

                // Normal downloads are unpacked into a temporary directory named by the current
                // time; the stream-specific handling comes later.
                destDir = this.createResourceFile();

                newFile = UnzipUtils.doUnzip(new File(rpkFilePath), destDir);

                // With no manifest at the top level, each nested .rpk file is unpacked into the
                // same directory.
                File manifestFile = new File(destDir + File.separator + "manifest.json");
                if (!manifestFile.exists()) {
                    List<File> rpkFiles = FileUtils.listFilesInDirByPath(destDir, false);
                    if (rpkFiles != null && rpkFiles.size() > 0) {
                        for (File ftmp : rpkFiles) {
                            if (ftmp.getName().endsWith(".rpk")) {
                                String subPkg = Uri.fromFile(ftmp).toString();
                                UnzipUtils.doUnzip(subPkg, destDir, context);
                                if (!FileUtils.deleteFileByPath(rpkFilePath)) { // try best effort to delete.
                                    FastLogUtils.e(TAG, "rpks -----> file delete fail");
                                }
                            }
                        }
                    }
                }
                FastLogUtils.i(TAG, "Time stamp loader normal doUnzip and check end");
                isFullPackage = true;
            } else if (downloadResponse.isStream()) {
                // Stream downloads are already unpacked at the response's resource root, so no
                // unzip is needed.
                FastLogUtils.iF(TAG, "downloadResponse isStream");
                destDir = downloadResponse.getResourceRoot();
                reportStartupSuccessRateAction(context,
                        new StartupActionBean(loaderInfo.getPackageName(), "install", loaderInfo.getIsGame(), openType,
                                openStatus));
            } else {
                FastLogUtils.d(TAG, "getAppInfoAfterDownload Other cases.");
            }

            // For a result that is neither normal nor stream, destDir stays null and the manifest
            // lookup fails, giving code 3.
            String filePath = destDir + File.separator + "manifest.json";
            String manifestString = QAFileUtils.loadFileOrAsset(filePath, context);
            appInfo = ParserRpk.parseAppInfo(context, manifestString);
            if (appInfo == null) {
                callback.unZipResult(false);
                Trace.endSection();
                reportStartupSuccessRateAction(context,
                        new StartupActionBean(loaderInfo.getPackageName(), "installCheckFileFail",
                                loaderInfo.getIsGame(), openType, openStatus));
                FastLogUtils.eF(TAG, "ParserRpk Exception");
                return new ExceptionAppInfo(3, "ParserRpk Exception");
            }
            // Stream loads opened at a page outside the entry wait here until every package is
            // downloaded.
            if (downloadResponse.isStream()) {
                lockIfEntryNotPresent(appInfo);
            }

            String taskDescTitle = this.loaderInfo.getTaskDescriptionTitle();
            if (!TextUtils.isEmpty(taskDescTitle)) {
                appInfo.setAppName(taskDescTitle);
            }

            // Normal downloads move to the package's resource directory; if the move fails or is
            // skipped, the temporary directory stays the app path.
            String newName = moveToOfficialPathIfNeeded(appInfo.getPackageName(), newFile);
            appInfo.setAppPath(newName != null ? newName : destDir);
            appInfo.setCertificate(newCertificate);
            appInfo.setSignature(signature);
            appInfo.setCertificateValidityTime(certificateValidityTime);
            appInfo.setHasAllowExpiredCertificate(isLoadFirsType);
            appInfo.setStreamLoad(isStreamLoad);
            appInfo.setFullPackage(isFullPackage);
            OperationDataHianalytics.getInstance().setInstallFinishTime("" + System.currentTimeMillis());
            Trace.endSection();
            return appInfo;
        }

        private void lockIfEntryNotPresent(AppInfo appInfo) {
            // No wait for the entry page, or when there is no finish latch.
            if (this.loaderInfo != null && appInfo != null) {
                if (isMainPage(appInfo, loaderInfo.getPageUri())) {
                    return;
                }
                if (mFinishDownloadCountDown != null) {
                    try {
                        FastLogUtils.iF(TAG,
                                "The currently loaded page is not in the main package, wait for all "
                                        + "subpackage downloads to complete");
                        mFinishDownloadCountDown.await();
                        FastLogUtils.iF(TAG, "Download all package success.");
                    } catch (InterruptedException e) {
                        FastLogUtils.e(TAG, "mFinishDownload lock is interrupted.");
                    }
                }
            }
        }

        private boolean isMainPage(AppInfo appInfo, String pageUri) {
            // An empty uri or "/" means the entry page. A path is resolved and its page name
            // compared with the router entry; an unresolved path counts as main. A name is
            // compared directly. For example, "/detail" resolving to page "Detail" with entry
            // "Main" is not main.
            if (TextUtils.isEmpty(pageUri) || "/".equals(pageUri)) {
                return true;
            }
            if (pageUri.startsWith("/")) {
                PageInfo info = LoaderHelper.findPageByPath(appInfo, pageUri);
                if (info != null && info.getPageName() != null) {
                    String entry = appInfo.getRouter().getEntry();
                    return info.getPageName().equals(entry);
                }
                return true;
            } else {
                return pageUri.equals(appInfo.getRouter().getEntry());
            }
        }

        private String moveToOfficialPathIfNeeded(String packageName, File oldFile) {
            // Only normal downloads with a package name are moved; the caller then uses the
            // temporary directory.
            if (!(downloadResponse != null && downloadResponse.isNormal() && packageName != null)) {
                return null;
            }
            String newName = null;
            File newFile = null;
            // Any existing package directory is deleted before the rename. A failed rename reports
            // unZipResult(false) and returns null.
            File desResDir = AppFileUtils.getResourceEngineDir(context, packageName, false);
            if (desResDir.exists()) {
                UnzipUtils.deleteFile(desResDir);
            }
            if (oldFile != null) {
                if (oldFile.renameTo(desResDir)) {
                    newFile = desResDir;
                } else {
                    callback.unZipResult(false);
                    FastLogUtils.e(TAG, "rename to newfile failed.");
                }
            }
            if (newFile != null) {
                newName = FileUtil.getCanonicalPath(newFile);
            }
            return newName;
        }

        private void updateCertificate(String certificate) {
            final String certificateStr = certificate;
            FastLogUtils.i(TAG, "update certificate ");
            if (callback != null) {
                this.callback.updateCertificate(certificateStr);
            }
        }

        private void updateSignature(String signature) {
            final String sign = signature;
            FastLogUtils.i(TAG, "update signature");
            if (callback != null) {
                this.callback.updateSignature(sign);
            }
        }

        /**
         * Wait for the download
         *
         */
        private void waitRpkDownloadResult() {
            FastLogUtils.iF(TAG, "waitRpkDownloadResult");
            // Waits only while no result has arrived; a result already stored returns at once.
            // Profile timestamps mark the wait. An interrupt only logs.
            if (downloadResponse == null) {
                if (countDownLatch != null) {
                    try {
                        FastLogUtils.i(TAG, "Time stamp loader hbs download response begin");
                        HbsFastAppProfile.getInstance().waitAt = System.currentTimeMillis();
                        Trace.beginSection("wait");
                        FastLogUtils.iF(TAG, "[KPI]wait hbs download response begin.");
                        countDownLatch.await();
                        Trace.endSection();
                        HbsFastAppProfile.getInstance().waitEnd = System.currentTimeMillis();
                        FastLogUtils.i(TAG, "Time stamp loader hbs download response end");
                    } catch (InterruptedException e) {
                        FastLogUtils.eF(TAG, "wait to download finished exception InterruptedException");
                    }
                } else {
                    FastLogUtils.iF(TAG, "downloadResponse and countDownLatch is null");
                }
            } else {
                FastLogUtils.iF(TAG, "get hbs download response.");
            }
        }

        /**
         * Check if the rpk is signed properly
         *
         * @param certificate the certificate
         * @param oldCertificate the old certificate
         */
        private ExceptionAppInfo checkCertificate(String certificate, String oldCertificate) {
            // Applies only when loaderInfo asks for a check. An empty new certificate gives code
            // 4. A non-empty old certificate that differs gives code 21. An empty old certificate
            // accepts any new one.
            if (this.loaderInfo != null && this.loaderInfo.isNeedCheck()) {
                if (!TextUtils.isEmpty(certificate)) {
                    if (!TextUtils.isEmpty(oldCertificate) && !certificate.equals(oldCertificate)) {
                        FastLogUtils.eF(TAG, "Error update certificate not match");
                        return new ExceptionAppInfo(21, "Error update certificate not match");
                    }
                } else {
                    FastLogUtils.eF(TAG, "Error certificate is null");
                    return new ExceptionAppInfo(4, "Error certificate is null");
                }
                FastLogUtils.d(TAG, "checkCertificate Other cases.");
            }
            return null;
        }

        /**
         * Create a temporary resource directory named after the current time.
         *
         * @return the canonical path of the directory
         */
        private String createResourceFile() {
            // Millisecond time names the directory, so the temporary directory differs from
            // package-named directories.
            String timeStamp = "" + System.currentTimeMillis();
            return FileUtil.getCanonicalPath(AppFileUtils.getResourceEngineDir(context, timeStamp, true));
        }

        /**
         * Check if the url is legal (http or https or file)
         *
         * @param url url
         * @return true for legal url, false for illegal url
         */
        private boolean isLegalUrl(String url) {
            // Inside the apk loader, http, https and file are accepted; elsewhere only http and
            // https. A uri without a scheme is always rejected.
            if (TextUtils.isEmpty(url)) {
                FastLogUtils.e(TAG, "url is null");
                return false;
            }
            Uri mUrl = Uri.parse(url);
            String scheme = mUrl.getScheme();
            if (scheme != null) {
                if (QAEnvironment.isApkLoader()) {
                    if (!scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")) {
                        FastLogUtils.e(TAG, "loader environment, scheme is invalid");
                        return false;
                    }
                } else {
                    if (!scheme.equals("http") && !scheme.equals("https")) {
                        FastLogUtils.e(TAG, "engine environment, scheme is invalid");
                        return false;
                    }
                }
            } else {
                FastLogUtils.e(TAG, "scheme is null");
                return false;
            }
            return true;
        }

        private boolean isWebappWidget(AppInfo appInfo, String uri) {
            // True for a webapp with router pages opened at a specific uri; getStartPage then
            // routes it like a normal app.
            return appInfo != null && appInfo.getRouter() != null && appInfo.getRouter().getPages() != null
                    && "webapp".equals(appInfo.getAppType()) &&
                    !TextUtils.isEmpty(uri);
        }

        private boolean getFromRemote() {
            FastLogUtils.iF(TAG, "getFromRemote");
            // Marks the launch type as a download and waits for the result before reporting the
            // download time.
            OperationDataHianalytics.getInstance().setLaunchType("0");
            this.waitRpkDownloadResult();

            DFXRpkOpenTime.getInstance()
                    .report(context, new StartupActionBean(loaderInfo.getPackageName(), "",
                                    loaderInfo.getIsGame(), openType, openStatus), 0,
                            true, "downloadTimeCost");
            FastLogUtils.iF(TAG, "waitRpkDownloadResult go on");
            if (downloadResponse == null) {
                FastLogUtils.eF(TAG, "download response is null.");
                Trace.endSection();
                return false;
            }

            // Success codes are 0 and 12, plus 11 for stream loads. For example, a normal download
            // ending with 11 fails here.
            int code = downloadResponse.getErrorCode();
            boolean res;
            res = code == 0;
            if (code == 12) {
                res = true;
            }

            if (downloadResponse.isStream() && code == 11) {
                res = true;
            }

            FastLogUtils.d(TAG, "getFromRemote return " + res);
            return res;
        }

        private void notifyAddUsageRecord(Context context, String pkgName) {
            // Both notifications go through the context delegate from the init config and do
            // nothing when none is set.
            ContextDelegate appListener = QuickAppManager.getInstance().getInitConfig().getContextDelegate();
            if (appListener != null) {
                appListener.startService(context, pkgName);
            }
        }

        private void notifyOnAppLoadSuccess(Context context, String pkgName) {
            ContextDelegate appListener = QuickAppManager.getInstance().getInitConfig().getContextDelegate();
            if (appListener != null) {
                appListener.sendBroadcast(context, pkgName);
            }
        }

        private void onAppInfoStored(AppInfo appInfo) {
            FastLogUtils.iF(TAG, "GAME_UPDATE_FORCE onAppInfoStored");
            FastLogUtils.i(TAG, "on app info stored success.");
            if (callback != null) {
                this.callback.onAppInfoStored(appInfo);
            }
        }

        private void onLoadSuccess(PageInfo page, AppInfo appInfo) {
            FastLogUtils.i(TAG, "on load success.");
            if (callback != null) {
                this.callback.loadSuccess(page, appInfo);
            }
        }
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public void reportStartupSuccessRateAction(Context context, StartupActionBean startupActionBean) {
        // Nothing is reported once the bean's open status is an end state. Render-related events
        // add timing reports, and every accepted event becomes the new openStatus.
        if (isOpenStatusEnd(startupActionBean)) {
            FastLogUtils.eF(TAG,
                    "reportStartupSuccessRateAction fail, current open status is " + startupActionBean.getOpenStatus());
            return;
        }

        if ("renderSuccess".equals(startupActionBean.getEvent()) && !TextUtils.isEmpty(startupActionBean.getPackageName())) {
            DFXRpkOpenTime.getInstance()
                    .report(context, startupActionBean, 0, true, "renderTimeCost");
            DFXRpkOpenTime.getInstance()
                    .report(context, startupActionBean, 0, true, "startAllTimeCost");
        }
        if ("cancelOpen".equals(startupActionBean.getEvent()) && !TextUtils.isEmpty(startupActionBean.getPackageName())) {
            DFXRpkOpenTime.getInstance()
                    .report(context, startupActionBean, 0, true, "cancelOpenTimeCost");
        }
        if ("render".equals(startupActionBean.getEvent()) && !TextUtils.isEmpty(startupActionBean.getPackageName())) {
            DFXRpkOpenTime.getInstance()
                    .report(context, startupActionBean, 0, true, "renderPrepareTimeCost");
        }
        MaintainDataHianalytics.getInstance().reportStartupSuccessRateAction(context, startupActionBean);
        openStatus = startupActionBean.getEvent();
    }

    private boolean isOpenStatusEnd(StartupActionBean startupActionBean) {
        // Checks the status carried in the bean, which is the previous event, not the event being
        // reported. For example, once "downloadFail" is the status, a later "render" is dropped. A
        // null bean counts as not ended.
        List<String> openStatusEnd = new ArrayList<String>();
        openStatusEnd.add("queryDetailFail");
        openStatusEnd.add("queryNoData");
        openStatusEnd.add("gradeRestriction");
        openStatusEnd.add("downloadFail");
        openStatusEnd.add("cancelOpen");
        openStatusEnd.add("installCheckCertFail");
        openStatusEnd.add("installCheckFileFail");
        openStatusEnd.add("pageNotFound");
        openStatusEnd.add("renderCommonError");
        openStatusEnd.add("renderSuccess");
        openStatusEnd.add("backToGround");

        return startupActionBean != null && openStatusEnd.contains(startupActionBean.getOpenStatus());
    }

}
