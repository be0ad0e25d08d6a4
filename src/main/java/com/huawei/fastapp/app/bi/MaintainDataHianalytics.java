/*
 * Collects diagnostic and maintenance events and hands them to HiAnalyticsManager under the
 * BIHelper config, through one shared instance. Network call statistics are the only buffered
 * data. Each net report is posted to the main looper and grouped into one map per run of calls on
 * the same page path. These maps stay in mNetList until onPauseMaintainDataHianalytics emits each
 * as an "httpStats" event, clears the buffer and forces an upload. The other report methods each
 * build a LinkedHashMap, often with a nested "detail" map flattened by toString, and record it at
 * once; startup and client-config reports are built on a thread pool.
 */
package com.huawei.fastapp.app.bi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.app.bean.DBUpgradeResultAnalysisBean;
import com.huawei.fastapp.app.dfx.DFXQuickAppClientConfig;
import com.huawei.fastapp.app.management.ThreadPoolManager;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.commons.bi.bean.StartupActionBean;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.quickapp.framework.QAEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * report bi maintain data
 *
 */
public class MaintainDataHianalytics {
    /**
     * Values for the "exceptionType" key; each exception report picks one so events sharing the
     * "exception" name can be told apart.
     */
    private static final String EXCEPTION_TYPE_LOAD_ERROR = "LoadError";
    private static final String EXCEPTION_TYPE_CRASH = "Crash";
    private static final String EXCEPTION_TYPE_JS_EXCEPTION = "JSException";
    private static final String EXCEPTION_TYPE_UPDATE_ERROR = "UpdateError";
    private static final String EXCEPTION_TYPE_RUNTIME_EXCEPTION = "RuntimeException";
    private static final String EXCEPTION_TYPE_SERVICE_EXCEPTION = "ServiceException";
    /**
     * reportJsExceptionToBI reports only when the host context's package name equals this value.
     */
    private static final String QUICKAPP_CENTER_PACKAGENAME = "com.huawei.fastapp";

    private static final String TAG = "MaintainDataHianalytics";

    /**
     * Event name used by reportQuickCardDownload for both the event and its debug log line.
     */
    private static final String KEY_QUICK_CARD_DOWNLOAD = "quickcardDownload";


    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to reach the shared net-stat state.
     */
    private static final MaintainDataHianalytics INSTANCE = new MaintainDataHianalytics();

    /**
     * Count of network calls seen for mPagePath since the last reset; it goes back to 0 whenever
     * the page path changes.
     */
    private int mAllNetCall;

    /**
     * Calls counted as failed for mPagePath: response -1001, or no error message with a response
     * of 400 or more.
     */
    private int mFailNetCall;

    /**
     * Page path whose calls are being counted; null means no group is active, so the next net
     * report starts a new one.
     */
    private String mPagePath = null;

    /**
     * Maps a response type from getResponseCode to how many calls had it; get on a missing key
     * yields 0, so counting needs no presence check.
     */
    private final android.util.SparseIntArray mNetCallDetail = new android.util.SparseIntArray();

    /**
     * Map for the current page group; it is the same object as the last element of mNetList, so
     * writes here change the buffered entry.
     */
    private LinkedHashMap<String, String> mNetMapValue = null;

    /**
     * One map per page group, in order of arrival, waiting to be emitted on pause; a path seen
     * again after a different path gets a new entry rather than rejoining its old one.
     */
    private final ArrayList<LinkedHashMap<String, String>> mNetList = new ArrayList<LinkedHashMap<String, String>>();

    /**
     * Handler on the main looper; net-stat updates are posted here so the counters and maps are
     * changed on that one thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by most report methods and cleared after a flush; when false, the pause handler returns
     * without emitting or uploading anything.
     */
    private boolean isHasDataToReport;

    private MaintainDataHianalytics() {

    }

    public static MaintainDataHianalytics getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves the package name to report for an exception raised in an IPC callback. In the main
     * process, where the process name equals the app package, that package is used; in any other
     * process the top package from AppLifecycleManager is preferred, falling back to the process
     * name when none is known.
     */
    private String getCrashPackageName(Context context) {
        String processName = ProcessUtils.getCurrentProcessName(context);
        String packageName = context.getPackageName();
        if (packageName.equals(processName)) {
            return packageName;
        } else {
            AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
            if (packageInfo != null) {
                return packageInfo.getPackageName();
            } else {
                return processName;
            }
        }
    }

    /**
     * Starts a new page group: counters and the per-type tally are zeroed, and a fresh map becomes
     * current and is appended to mNetList, so earlier groups keep their final totals. The context
     * argument is not read.
     */
    private void resetNetState(String pagePath, Context context) {
        mAllNetCall = 0;
        mFailNetCall = 0;
        mNetCallDetail.clear();
        mNetMapValue = new LinkedHashMap<String, String>();
        mPagePath = pagePath;
        mNetList.add(mNetMapValue);
    }

    /**
     * Maps a call result to the key counted in mNetCallDetail. With no error message the HTTP
     * response itself is the key; any message replaces it with a negative code. Checks run in
     * order, so a message containing "connect", "read" and "after" gives -2. Example: "failed to
     * connect to host after 10000ms" gives -2, "Unable to resolve host x" gives -3, "socket
     * closed" gives -4.
     */
    private int getResponseCode(int response, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            if (errorMsg.contains("connect") && errorMsg.contains("after")) {
                response = -2;
            } else if (errorMsg.contains("read") && errorMsg.contains("after")) {
                response = -1;
            } else if (errorMsg.contains("Unable to resolve host")) {
                response = -3;
            } else {
                response = -4;
            }
        }
        return response;
    }

    /**
     * Renders a throwable's stack trace as text by printing it through a UTF-8 writer into an
     * in-memory byte buffer.
     */
    private String getStackTraceToString(Throwable throwable) {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             PrintWriter printWriter = new PrintWriter(
                     new OutputStreamWriter(byteArrayOutputStream, StandardCharsets.UTF_8))) {
            throwable.printStackTrace(printWriter);
            // The OutputStreamWriter buffers its encoded output, so it must be flushed before the
            // byte buffer holds the full trace.
            printWriter.flush();
            String exception = "";
            // If UTF-8 decoding is reported unsupported, an empty string is returned instead of
            // the trace.
            try {
                exception = byteArrayOutputStream.toString("UTF-8");
            } catch (UnsupportedEncodingException e) {
                FastLogUtils.e(TAG, "UnsupportedEncodingException fail");
            }
            return exception;
        } catch (IOException e) {
            return "Get exception : " + e.toString();
        }
    }

    /**
     * call at [activity] onPaused.
     *
     * @param activity Activity
     */
    public void onPauseMaintainDataHianalytics(Activity activity) {
        // Under the APK loader environment nothing is flushed, and the buffered groups stay in
        // mNetList.
        if (QAEnvironment.isApkLoader()) {
            return;
        }
        FastLogUtils.i(TAG, " activity is on paused ");
        if (!isHasDataToReport) {
            return;
        }
        FastLogUtils.i(TAG, " activity is on paused and report to BI");
        // Each page group becomes one "httpStats" event carrying its last running totals; for
        // example, two calls on one path, a 200 and an error-free 500, give all_cnt 2, fail_cnt 1
        // and result_detail "{200=1, 500=1}".
        for (LinkedHashMap<String, String> mapValue : mNetList) {
            HiAnalyticsManager.onlyOperatioOnEvent(activity, BIHelper.getConfig(), "httpStats",
                    mapValue);
        }
        // Clearing the buffer and nulling the current map and path means the next net report
        // starts a new group even for the same path.
        mNetList.clear();
        isHasDataToReport = false;
        mNetMapValue = null;
        mPagePath = null;

        // immediate report mandatory
        HiAnalyticsManager.onReport(activity, BIHelper.getConfig());
    }

    /**
     * Used to send network call statistics to BI.
     *
     * @param context   Context
     * @param pkg       String
     * @param pagePath  String
     * @param response  int
     * @param errorMsg  String
     */
    public void reportNetRequestSuccessRateToBI(final Context context, final String pkg, final String pagePath, final int response, final String errorMsg) {
        // All work is posted to the main looper, so the caller returns at once and state changes
        // happen on that thread in posting order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Set before grouping, so the next pause flush runs even if only net calls were
                // seen.
                isHasDataToReport = true;
                // The path comparison ignores case, so "/Main" and "/main" are counted in one
                // group.
                if (mPagePath == null || !mPagePath.equalsIgnoreCase(pagePath)) {
                    resetNetState(pagePath, context);
                }
                mAllNetCall++;
                // A non-empty error message marks a failure only for response -1001; such calls
                // are still tallied under their negative type in result_detail.
                boolean isNetError = response == -1001
                        || (TextUtils.isEmpty(errorMsg) && response >= 400);
                if (isNetError) {
                    mFailNetCall++;
                }
                int responseType = getResponseCode(response, errorMsg);
                int count = mNetCallDetail.get(responseType) + 1;
                mNetCallDetail.put(responseType, count);

                // The keys are overwritten on every call, so the entry in mNetList holds the
                // latest running totals for this group.
                if (mNetMapValue != null) {
                    mNetMapValue.put("appPackageName", pkg);
                    mNetMapValue.put("result_detail", mNetCallDetail.toString());
                    mNetMapValue.put("path", pagePath);
                    mNetMapValue.put("all_cnt", Integer.toString(mAllNetCall));
                    mNetMapValue.put("fail_cnt", Integer.toString(mFailNetCall));
                    mNetMapValue.put("countryCode", AgreementUtil.INST.getServiceCountry());

                    FastLogUtils.d(TAG, "network request success rate mapValue=" + mNetMapValue.toString());
                }
            }
        });
    }

    /**
     * Used to send database upgrade results to BI.
     *
     * @param context Context
     * @param analysisBean DBUpgradeResultAnalysisBean
     */
    public void reportDataBaseUpgradeToBI(Context context, DBUpgradeResultAnalysisBean analysisBean) {
        // Nothing is recorded when either argument is null or when DFX reporting is disallowed;
        // isHasDataToReport is then left untouched.
        if (context == null || analysisBean == null) {
            return;
        }

        // DFX_flag, no reporting, no uploading, no collecting, or else collecting and reporting.
        if (!DFXHelper.isAllowedDFX()) {
            return;
        }

        isHasDataToReport = true;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<String, String>();
        // Device and build fields come first, then the upgrade's helper name, old and new database
        // versions and result.
        mapValue.put("appPackageName", context.getPackageName());
        mapValue.put("engineVersion", FastUtils.getAppVersionName(context));
        mapValue.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValue.put("romVersion", DeviceUtils.getOsVersion());
        mapValue.put("model", android.os.Build.MODEL);
        mapValue.put("language", DeviceUtils.getLocale(context));
        mapValue.put("DBHelperName", analysisBean.getDBHelperName());
        mapValue.put("oldVersion", Integer.toString(analysisBean.getOldVersion()));
        mapValue.put("dbVersion", Integer.toString(analysisBean.getNewVersion()));
        mapValue.put("result", analysisBean.getResult());
        // The exception text is wrapped in its own map and stored as that map's toString, e.g.
        // "{errorMsg=...}".
        LinkedHashMap<String, String> mapValueTemp = new LinkedHashMap<String, String>();
        mapValueTemp.put("errorMsg", analysisBean.getException());
        mapValue.put("exception", mapValueTemp.toString());
        HiAnalyticsManager.onlyOperatioOnEvent(context, BIHelper.getConfig(), "databaseUpgrade",
                mapValue);
        FastLogUtils.d(TAG, "databaseUpgrade:" + mapValue.toString());
    }

    /**
     * @param context   Context
     * @param pkg       String
     * @param errorMsg  Exception occurred when running fastApp crash
     * @param apiLevel  The APILevel of the QuickApp platform
     * @param crashPackageName String
     */
    public void reportFastAppCrashExceptionToBI(Context context, String pkg, String errorMsg, int apiLevel,
                                                String crashPackageName) {
        // Builds an "exception" event of type Crash, with the caller-supplied crash package as
        // exceptionName.
        isHasDataToReport = true;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<String, String>();
        mapValue.put("appPackageName", pkg);
        mapValue.put("exceptionType", EXCEPTION_TYPE_CRASH);
        mapValue.put("exceptionName", crashPackageName);
        // Only the part before the first '@' is hashed, so messages differing only after it share
        // one exceptionSHA; e.g. "Foo@1a2b" and "Foo@3c4d" both hash "Foo". Without an '@', or
        // when the message is empty, the whole message is hashed.
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("@")) {
            mapValue.put("exceptionSHA", SHA.sha256Encrypt(
                    errorMsg.substring(0, errorMsg.indexOf('@'))));
        } else {
            mapValue.put("exceptionSHA", SHA.sha256Encrypt(errorMsg));
        }

        // Details go in a nested map whose toString keeps insertion order, e.g. "{errorMsg=...,
        // apiLevel=33, osVersion=..., model=...}".
        LinkedHashMap<String, String> mapValueTemp = new LinkedHashMap<String, String>();
        mapValueTemp.put("errorMsg", errorMsg);
        mapValueTemp.put("apiLevel", Integer.toString(apiLevel));
        mapValueTemp.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValueTemp.put("model", android.os.Build.MODEL);
        mapValue.put("detail", mapValueTemp.toString());
        mapValue.put("countryCode", AgreementUtil.INST.getServiceCountry());
        mapValue.put("engineVersion", FastUtils.getAppVersionName(context));
        mapValue.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValue.put("model", android.os.Build.MODEL);
        HiAnalyticsManager.onlyOperatioOnEvent(context, BIHelper.getConfig(), "exception", mapValue);

        FastLogUtils.d(TAG, "FastApp crash msg=" + mapValue.toString());
    }

    /**
     * @param context      Context
     * @param pkg          Package name of the QuickApp
     * @param errorCode    Rpk open the exception error code
     * @param errorMsg     When the rpk is opened to an exception, the abnormal information is displayed.
     * @param minPlatformVersion Runs the minimum version of the slave platform supported by the application
     * @param apiLevel           The APILevel of the QuickApp platform
     */
    public void reportFastAppOpenExceptionToBI(Context context, String pkg, int errorCode, String errorMsg,
                                               int minPlatformVersion, int apiLevel) {
        // Load errors carry errorCode both at top level and inside detail, plus the start source
        // read from OperationDataHianalytics at the moment of reporting.
        isHasDataToReport = true;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> mapValueTemp = new LinkedHashMap<String, String>();
        mapValue.put("appPackageName", pkg);
        mapValue.put("exceptionType", EXCEPTION_TYPE_LOAD_ERROR);
        mapValue.put("errorCode", Integer.toString(errorCode));
        mapValueTemp.put("minPlatformVersion", Integer.toString(minPlatformVersion));
        mapValueTemp.put("apiLevel", Integer.toString(apiLevel));
        mapValueTemp.put("errorCode", Integer.toString(errorCode));
        mapValueTemp.put("errorMsg", errorMsg);
        mapValueTemp.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValueTemp.put("model", android.os.Build.MODEL);
        mapValue.put("source", OperationDataHianalytics.getInstance().getReportStartSrc());
        mapValue.put("detail", mapValueTemp.toString());

        // Like the other exception events, it ends with countryCode, engineVersion, osVersion and
        // model at top level, in addition to any copies inside detail.
        mapValue.put("countryCode", AgreementUtil.INST.getServiceCountry());
        mapValue.put("engineVersion", FastUtils.getAppVersionName(context));
        mapValue.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValue.put("model", android.os.Build.MODEL);
        HiAnalyticsManager.onlyOperatioOnEvent(context, BIHelper.getConfig(), "exception", mapValue);

        FastLogUtils.d(TAG, "FastApp open exception mapValue=" + mapValue.toString());
    }

    /**
     * @param context   Context
     * @param pkg       String
     * @param errorCode int
     * @param errorMsg  String
     */
    public void reportFastAppUpdateExceptionToBI(Context context, String pkg, int errorCode, String errorMsg) {
        // Same layout as the load-error report, but typed UpdateError and without platform
        // version, API level or start source.
        isHasDataToReport = true;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> mapValueTemp = new LinkedHashMap<String, String>();
        mapValue.put("appPackageName", pkg);
        mapValue.put("exceptionType", EXCEPTION_TYPE_UPDATE_ERROR);
        mapValue.put("errorCode", Integer.toString(errorCode));
        mapValueTemp.put("errorCode", Integer.toString(errorCode));
        mapValueTemp.put("errorMsg", errorMsg);
        mapValue.put("detail", mapValueTemp.toString());

        mapValue.put("countryCode", AgreementUtil.INST.getServiceCountry());
        mapValue.put("engineVersion", FastUtils.getAppVersionName(context));
        mapValue.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValue.put("model", android.os.Build.MODEL);
        HiAnalyticsManager.onlyOperatioOnEvent(context, BIHelper.getConfig(), "exception", mapValue);
        FastLogUtils.d(TAG, "FastApp open exception mapValue=" + mapValue.toString());
    }

    /**
     * @param context         Context
     * @param pkg             String
     * @param path            String
     * @param moduleName      String
     * @param errorCode       String
     * @param detailException String
     */
    public void reportJsExceptionToBI(Context context, String pkg, String path, String moduleName, String errorCode,
                                      String detailException) {
        // Calls from any host package other than QUICKAPP_CENTER_PACKAGENAME are dropped; context
        // must be non-null, since its package name is read first.
        if (!context.getPackageName().equals(QUICKAPP_CENTER_PACKAGENAME)) {
            return;
        }
        isHasDataToReport = true;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> mapValueTemp = new LinkedHashMap<String, String>();
        mapValue.put("appPackageName", pkg);
        mapValue.put("exceptionType", EXCEPTION_TYPE_JS_EXCEPTION);
        mapValue.put("path", path);
        mapValueTemp.put("detailException", detailException);
        mapValueTemp.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValueTemp.put("model", android.os.Build.MODEL);
        mapValue.put("detail", mapValueTemp.toString());
        mapValue.put("moduleName", moduleName);
        mapValue.put("errorCode", errorCode);
        mapValue.put("countryCode", AgreementUtil.INST.getServiceCountry());
        mapValue.put("engineVersion", FastUtils.getAppVersionName(context));
        mapValue.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValue.put("model", android.os.Build.MODEL);

        HiAnalyticsManager
                .onlyOperatioOnEvent(context, BIHelper.getConfig(), "exception", mapValue);
        FastLogUtils.d(TAG, "JS Exception mapValue=" + mapValue.toString());
    }

    /**
     * @param context Context
     * @param exception RuntimeException
     */
    public void reportAIDLException(Context context, RuntimeException exception) {
        // The log line and the event detail both carry the rendered trace, prefixed with
        // "onTransact:".
        FastLogUtils.eF(TAG, "onTransact:" + getStackTraceToString(exception));
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> mapValueTemp = new LinkedHashMap<String, String>();
        // getCrashPackageName picks the package according to which process this runs in; unlike
        // the crash report above, this method leaves isHasDataToReport unchanged.
        mapValue.put("appPackageName", getCrashPackageName(context));
        mapValue.put("exceptionType", EXCEPTION_TYPE_CRASH);
        mapValueTemp.put("errorMsg", "onTransact:" + getStackTraceToString(exception));
        mapValueTemp.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValueTemp.put("model", android.os.Build.MODEL);
        mapValue.put("detail", mapValueTemp.toString());
        mapValue.put("countryCode", AgreementUtil.INST.getServiceCountry());
        mapValue.put("engineVersion", FastUtils.getAppVersionName(context));
        mapValue.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValue.put("model", android.os.Build.MODEL);
        HiAnalyticsManager.onlyOperatioOnEvent(context, BIHelper.getConfig(), "exception", mapValue);
    }

    /**
     * @param context Context
     * @param pkg String
     * @param errorMsg String
     */
    public void reportRuntimExceptionToBI(Context context, String pkg, String errorMsg) {
        // A null context drops the report; like reportAIDLException, this does not set
        // isHasDataToReport.
        if (context == null) {
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> mapValueTemp = new LinkedHashMap<String, String>();
        mapValue.put("appPackageName", pkg);
        mapValue.put("exceptionType", EXCEPTION_TYPE_RUNTIME_EXCEPTION);
        mapValueTemp.put("errorMsg", errorMsg);
        mapValueTemp.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValueTemp.put("model", android.os.Build.MODEL);
        mapValue.put("detail", mapValueTemp.toString());
        mapValue.put("countryCode", AgreementUtil.INST.getServiceCountry());
        mapValue.put("engineVersion", FastUtils.getAppVersionName(context));
        mapValue.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValue.put("model", android.os.Build.MODEL);
        HiAnalyticsManager.onlyOperatioOnEvent(context, BIHelper.getConfig(), "exception", mapValue);
        FastLogUtils.d(TAG, "FastApp reportRuntimExceptionToBI msg=" + mapValue.toString());
    }

    /**
     * @param context         Context
     * @param detailException String
     */
    public void reportStartServiceException(Context context, String detailException) {
        // Service start failures use the fixed path "nopath" and the host's own package name; a
        // null context drops the report.
        if (context == null) {
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> mapValueTemp = new LinkedHashMap<String, String>();
        mapValue.put("appPackageName", context.getPackageName());
        mapValue.put("path", "nopath");
        mapValue.put("exceptionType", EXCEPTION_TYPE_SERVICE_EXCEPTION);
        mapValueTemp.put("detailException", detailException);
        mapValueTemp.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValueTemp.put("model", android.os.Build.MODEL);
        mapValue.put("detail", mapValueTemp.toString());
        mapValue.put("countryCode", AgreementUtil.INST.getServiceCountry());
        mapValue.put("engineVersion", FastUtils.getAppVersionName(context));
        mapValue.put("osVersion", android.os.Build.VERSION.RELEASE);
        mapValue.put("model", android.os.Build.MODEL);
        // This event is recorded and uploaded at once through the application context; any
        // exception from that is caught and only logged, so the caller never sees it.
        try {
            HiAnalyticsManager.onlyOperatioOnEventAndReport(context.getApplicationContext(), BIHelper.getConfig(),
                    "exception", mapValue);
            FastLogUtils.d(TAG, "reportStartServiceException: " + mapValue);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "reportStartServiceException error");
        }
    }


    /**
     * Send startup success rate to the BI.
     *
     * @param bean startup action bean
     * @param context Context
     */
    public void reportStartupSuccessRateAction(final Context context, final StartupActionBean bean) {
        // The checks and the event are built on the thread pool, so the caller returns before
        // validation; each rejected report is only logged.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (context == null || bean == null) {
                    FastLogUtils.eF(TAG, "reportStartupSuccessRateAction fail,context or bean is null");
                    return;
                }
                FastLogUtils.iF(TAG, "reportStartupSuccessRateAction" + bean.getPackageName() + " event: "
                        + bean.getEvent() + " openStatus: " + bean.getOpenStatus());

                if (TextUtils.isEmpty(bean.getPackageName())) {
                    FastLogUtils.eF(TAG, "reportStartupSuccessRateAction fail, package name is empty");
                    return;
                }

                // Reporting goes ahead only when AgreementUtil reports both the service country
                // and the product country as China.
                if (!AgreementUtil.INST.isServiceCountryChina() || !AgreementUtil.INST.isProductCountryChina()) {
                    FastLogUtils.eF(TAG, "reportStartupSuccessRateAction fail, agreement or user exp error");
                    return;
                }

                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                linkedHashMap.put("appPackageName", bean.getPackageName());
                linkedHashMap.put("event", bean.getEvent());
                // A non-empty source from the bean replaces the stored open source before the
                // start source is read, so it affects this report and later reads of
                // getReportStartSrc.
                if (!TextUtils.isEmpty(bean.getSource())) {
                    OperationDataHianalytics.getInstance().setOpenSrc(bean.getSource());
                }
                String startSrc = OperationDataHianalytics.getInstance().getReportStartSrc();
                // starts from the plugin source are not reported
                if ("plugin".equals(startSrc)) {
                    FastLogUtils.eF(TAG, "reportStartupSuccessRateAction filter, plugin need filter");
                    return;
                }
                linkedHashMap.put("startSrc", startSrc);
                // Concatenating with "" turns whatever getType returns into its string form.
                linkedHashMap.put("type", "" + bean.getType());
                linkedHashMap.put("openType", bean.getOpenType());

                // Recorded and uploaded at once rather than waiting for the pause flush.
                HiAnalyticsManager.onlyOperatioOnEventAndReport(context, BIHelper.getConfig(), "startupSuccessRate"
                        , linkedHashMap);
                FastLogUtils.i(TAG, "key:" + "startupSuccessRate" + ","
                        + "reportStartupSuccessRateAction :" + linkedHashMap);
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);

    }

    /**
     * Send quickAppClientConfig to the BI.
     *
     * @param bean quickAppClientConfig action bean
     * @param context Context
     */
    public void reportQuickAppClientConfigAction(final Context context, final DFXQuickAppClientConfig.Bean bean) {
        // Runs on the thread pool; a null context or bean is only logged and nothing is recorded.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FastLogUtils.d(TAG, "reportQuickAppClientConfigAction call");
                if (context == null || bean == null) {
                    FastLogUtils.e(TAG, "reportQuickAppClientConfigAction error context or bean is null");
                    return;
                }

                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                // Reports the host package and its version alongside the bean's local and service
                // versions and failure details.
                linkedHashMap.put("appPackageName", context.getPackageName());
                linkedHashMap.put("version", FastUtils.getAppVersionName(context));
                linkedHashMap.put("localVersion", bean.getLocalVersion());
                linkedHashMap.put("serviceVersion", bean.getServiceVersion());
                linkedHashMap.put("eventType", bean.getEventType());
                linkedHashMap.put("failKey", bean.getFailKey());
                linkedHashMap.put("failReason", bean.getFailReason());
                HiAnalyticsManager.onlyOperatioOnEvent(context, BIHelper.getConfig(), "quickAppClientConfig",
                        linkedHashMap);

                FastLogUtils.d(TAG, "quickAppClientConfig" + ": " + linkedHashMap.toString());
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }


    /**
     * Send quick card download event to the BI.
     *
     * @param url the url of the quick card.
     * @param status the status of download
     * @param time the time of download
     */
    public void reportQuickCardDownload(String url, String status, long time) {
        // A null url drops the event; a null status just omits the "status" key.
        if (url == null) {
            return;
        }

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("url", url);

        if (status != null) {
            linkedHashMap.put("status", status);
        }

        // The time is stored as its decimal string under "dur"; the application from QAEnvironment
        // is used as context, since none is passed in.
        linkedHashMap.put("dur", String.valueOf(time));
        HiAnalyticsManager.onlyOperatioOnEvent(QAEnvironment.getApplication(), BIHelper.getConfig(), KEY_QUICK_CARD_DOWNLOAD, linkedHashMap);
        FastLogUtils.d(TAG, KEY_QUICK_CARD_DOWNLOAD + ": " + linkedHashMap.toString());
    }

}
