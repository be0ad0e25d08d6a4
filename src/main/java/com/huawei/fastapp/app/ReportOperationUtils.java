/*
 * Sends operation reports to the store server through ServerAgent along three paths. Typed reports
 * (26, 16, 7) run ReportTask on BackgroundExecutor, which fetches the advertising ID and hands a
 * request to fillAndSendReport without waiting for a reply. reportOperation gets an account
 * session, sends a startup request to obtain a sign, then sends a signed report and answers a
 * JSCallback, reading package, version and callback from fields it sets first. reportRpkOpen also
 * fetches a sign, then reports a quickapp URI with device identifiers and answers a SignCallback.
 * Except in reportOperationAsync, the "server.store" address is filled in before any request.
 */
package com.huawei.fastapp.app;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.bean.operreport.ResultResponse;
import com.huawei.fastapp.app.bi.DistOperReportRequest;
import com.huawei.fastapp.commons.RunModeUtils;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.hooks.IDfxStoreApiHook;
import com.huawei.quickapp.init.QuickAppConfig;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.tortetia.litegames.ThreadMode;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.ExecutorManager;
import com.huawei.fastapp.commons.grs.FastServer;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.PageCursor;
import com.tortetia.litegames.VersionInfoManager;
import com.huawei.fastapp.accountsdk.api.AccountInfo;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.app.account.AccountProviderImpl;

import java.net.URI;
import java.net.URISyntaxException;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class ReportOperationUtils {

    /**
     * Log tag, also passed as an argument to getSession.
     */
    private static final String TAG = "ReportOperationUtils";

    /**
     * Used for the trial-mode checks and the session lookup in the instance flow.
     */
    private Context context;

    /**
     * Set by reportOperation and read in buildSignedRequest only after two network round trips; a
     * new call on the same instance replaces it, along with appVersion and callback.
     */
    private String packageName;

    private String appVersion;

    /**
     * Receives the result of reportOperation; invokeFail and invokeSuccess skip it when it is
     * null.
     */
    private JSCallback callback;

    public ReportOperationUtils(Context context) {
        this.context = context;
    }

    /**
     * Result of the sign and rpk-open flows: onSuccess2 gets the sign from a startup response, or
     * an empty string after a successful report; onFail carries no reason.
     */
    public interface SignCallback {
        void onSuccess2(String sign);

        void onFail();
    }

    /**
     * Reports the current app's source URL as type "26"; does nothing when no app is tracked or
     * the URL is empty.
     */
    public static void reportTypeTwentySix(Context context) {
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        if (appInfo != null) {
            String sourceUrl = appInfo.getSourceUrl();
            if (!TextUtils.isEmpty(sourceUrl)) {
                reportWithType(context, "26", sourceUrl,
                    QuickAppManager.getApiLevel());
            }
        }
    }

    /**
     * Reports the package name as type "16"; a null or empty name is ignored.
     */
    public static void reportTypeSixteen(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            reportWithType(context, "16", packageName,
                QuickAppManager.getApiLevel());
        }
    }

    /**
     * Same as the type 16 report, but with type "7".
     */
    public static void reportTypeSeven(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            reportWithType(context, "7", packageName,
                QuickAppManager.getApiLevel());
        }
    }

    /**
     * Every caller here passes QuickAppManager.getApiLevel() as appVersion. Reports are skipped
     * for a null context or in APK-loader mode, and both cases log the loader flag.
     */
    private static void reportWithType(final Context context, final String reportType,
                                       final String content, final int appVersion) {
        if (context == null || QAEnvironment.isApkLoader()) {
            FastLogUtils.eF(TAG, "QAEnvironment.isApkLoader() =" +
                QAEnvironment.isApkLoader());
            return;
        }
        // The store address must be set before ReportTask sends its request on another thread.
        ensureServerConfig();
        // The caller returns at once; nothing reports back whether the request succeeded.
        BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT, new ReportTask(context, reportType, content, appVersion));
    }

    /**
     * The fields are assigned before the job is queued because every later step, including the
     * network callbacks, reads them instead of taking parameters.
     */
    public void reportOperation(String packageName, String appVersion, final JSCallback callback) {
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.callback = callback;
        ExecutorManager.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AddressManager.AddressEntry routeEntryServer = AddressManager.getEntry("server.store");
                // With no active address configured, fall back to the store URL from FastServer so
                // ServerAgent has an endpoint; this is the same check as ensureServerConfig.
                if (TextUtils.isEmpty(routeEntryServer.getActiveAddress())) {
                    routeEntryServer.setAddr(FastServer.getStoreUrl());
                    AddressManager.setAddress("server.store", routeEntryServer);
                }
                requestSessionAndReport();
            }
        });
    }

    /**
     * Writes the store URL only when the active address is empty, so an existing address is kept
     * and repeated calls change nothing.
     */
    private static void ensureServerConfig() {
        AddressManager.AddressEntry routeEntryServer = AddressManager.getEntry("server.store");
        if (TextUtils.isEmpty(routeEntryServer.getActiveAddress())) {
            routeEntryServer.setAddr(FastServer.getStoreUrl());
            AddressManager.setAddress("server.store", routeEntryServer);
        }
    }

    /**
     * Chains the session lookup, the startup request and the signed report; each branch ends in
     * invokeFail or invokeSuccess.
     */
    private void requestSessionAndReport() {
        Task<String> sessionTask = AccountProviderImpl.getInstance().getSession(context, false, false, TAG, false);
        sessionTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.e(TAG, "addCodeLoginTask fail");
                // 200 is the fixed code used for failures that have no server response code.
                invokeFail(callback, "login error", 200);
            }
        });
        sessionTask.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String sessionId) {
                UserSession.getInstance().setSessionId(sessionId);
                String authorization = UserSession.getInstance().obtainAuthorization();
                FastLogUtils.d(TAG, "sessionId and authorization obtained");

                // Run mode is 3 in trial mode and 2 otherwise, the same rule every request builder
                // here applies; trial requests go out with no authorization.
                int runMode = 2;
                if (RunModeUtils.isTrialMode(context)) {
                    runMode = 3;
                    authorization = null;
                }
                // Handed, together with the response, to the DFX hook in reportDfxBi.
                final long startTime = System.currentTimeMillis();
                StartupRequest startupRequest = buildStartupRequest(authorization);
                startupRequest.setRunMode(runMode);
                ServerAgent.invokeServer(startupRequest,
                    new IServerCallBack() {
                        @Override
                        public void notifyResult(RequestBean requestBean,
                                                 ResponseBean responseBean) {
                            handleStartupResult(context, requestBean.getMethod_(),
                                requestBean.getUrl(), startTime, responseBean);
                        }

                        @Override
                        public void prePostResult(RequestBean requestBean,
                                                  ResponseBean responseBean) {
                            FastLogUtils.i(TAG, "startup prePostResult");
                        }
                    });
            }
        });
    }

    /**
     * The DFX hook sees every response, including failed or mistyped ones, before any check.
     * Success needs a StartupResponse with both responseCode and rtnCode equal to 0; its sign is
     * then attached to the second request.
     */
    private void handleStartupResult(Context context, String method, String url, long startTime,
                                     ResponseBean response) {

        reportDfxBi(context, method, url, startTime, response);
        if (!(response instanceof StartupResponse)) {
            invokeFail(callback, "not StartupResponse", 200);
            return;
        }
        StartupResponse startupResponse = (StartupResponse) response;
        int resCode = startupResponse.getResponseCode();
        int rtnCode = startupResponse.getRtnCode_();
        if (resCode == 0 && rtnCode == 0) {
            String sign = startupResponse.getSign_();
            // A fresh start time, so the DFX record of the report request covers only that call.
            final long startTime2 = System.currentTimeMillis();
            final DistOperReportRequest request = buildSignedRequest(sign);
            FastLogUtils.d(TAG, request.toString());
            ServerAgent.invokeServer(request, new IServerCallBack() {
                @Override
                public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                    handleOperResult(request.getMethod_(), request.getUrl(), startTime2, responseBean);
                }

                @Override
                public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                    FastLogUtils.i(TAG, "operReport prePostResult ");
                }
            });
        } else {
            FastLogUtils.e(TAG, "startUp error resp =" + startupResponse.toString());
            // Here the failure code is the server's responseCode instead of 200.
            invokeFail(callback, "startUp not success", startupResponse.getResponseCode());
        }
    }

    /**
     * Follows the same DFX-then-check pattern as handleStartupResult; on success the JS side gets
     * rtnDesc, or "operSuccess" when it is empty.
     */
    private void handleOperResult(String method, String url, long startTime, ResponseBean resp) {
        reportDfxBi(context, method, url, startTime, resp);
        if (!(resp instanceof ResultResponse)) {
            invokeFail(callback, "not ResultResponse", 200);
            return;
        }
        ResultResponse res = (ResultResponse) resp;
        if (res.getResponseCode() == 0 && res.getRtnCode_() == 0) {
            String desc = res.getRtnDesc_();
            FastLogUtils.w(TAG, "oper des = " + desc);
            final String rtnDesc = TextUtils.isEmpty(desc) ? "operSuccess" : desc;
            invokeSuccess(callback, rtnDesc);
        } else {
            FastLogUtils.e(TAG, "operReport error resp =" + res.toString());
            invokeFail(callback, "oper not success", res.getResponseCode());
        }
    }

    /**
     * Builds the startup request shared by the session flow (with authorization) and fetchSign
     * (with null). Its request type is REQUEST_NETWORK_REF_CACHE, which fetchSign later overrides.
     */
    private static StartupRequest buildStartupRequest(String auth) {
        StartupRequest startupRequest = StartupRequest.newInstance();
        startupRequest.setAuthorization(auth);
        startupRequest.setRequestType(RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE);
        startupRequest.setCacheExpiredTime(168);
        // The API level is appended to the default cache ID, so each level keeps its own cached
        // reply; for example, ID "start" at level 1100 becomes "start1100".
        String mCacheID = startupRequest.getCacheID() + QuickAppManager.getApiLevel();
        startupRequest.setCacheID(mCacheID);
        startupRequest.setServiceType_(QuickAppManager.getApiLevel());
        startupRequest.setBlockIfProtocolNotAgreed(false);
        startupRequest.setIsFirstLaunch_(0);
        AgreementUtil agreementUtil = AgreementUtil.instance;
        startupRequest.setAccountZone_(agreementUtil.getCountry());
        // Outside China the MCC and MNC are sent as empty strings; fetchSign may set them again
        // afterwards from the report callback.
        if (!agreementUtil.isChinaCountry()) {
            startupRequest.setMcc_("");
            startupRequest.setMnc_("");
        }
        FastLogUtils.d(TAG, "req.getAccountZone_:" + startupRequest.getAccountZone_());
        startupRequest.setLocale_(VersionInfoManager.getVersionInfo());
        return startupRequest;
    }

    /**
     * Reads packageName and appVersion from the fields set by reportOperation, so it only makes
     * sense within that flow.
     */
    private DistOperReportRequest buildSignedRequest(String sign1) {
        DistOperReportRequest request = DistOperReportRequest
            .newInstance(packageName, appVersion,
                QuickAppManager.getApiLevel());
        request.setRunMode(RunModeUtils.isTrialMode(context) ? 3 : 2);
        request.setSign(sign1);
        return request;
    }

    /**
     * responseBean must be non-null, since its fields are read first. The hook is called only when
     * both the init config and its DFX store hook exist; otherwise nothing is forwarded.
     */
    private static void reportDfxBi(Context context1, String method, String url, long startTime,
                                    ResponseBean responseBean) {
        PageCursor pageCursor = new PageCursor();
        pageCursor.setEndIndex(responseBean.getHttpStatusCode());
        pageCursor.setStartIndex(responseBean.getResponseCode());
        pageCursor.setToken(responseBean.getRtnDesc_());
        pageCursor.setName(responseBean.getSafeData());
        QuickAppConfig initConfig = QuickAppManager.getInstance().getInitConfig();
        if (initConfig != null) {
            IDfxStoreApiHook storeHook = initConfig.getDfxStoreHook();
            if (storeHook != null) {
                storeHook.dfxStoreReportBI(context1, method, url, startTime, responseBean);
            }
        }
    }

    /**
     * An empty pkgName returns without calling callback at all; the later failures reach
     * callback.onFail. On success, callback gets onSuccess2 with an empty string once the report
     * is accepted.
     */
    public static void reportRpkOpen(Context context, final String reportType, final String pkgName,
                                     final String src, final SignCallback callback) {
        if (TextUtils.isEmpty(pkgName)) {
            FastLogUtils.e(TAG, "openRpkReportStore params error");
            return;
        }
        ensureServerConfig();
        fetchSign(context, new SignCallback() {
            @Override
            public void onSuccess2(String sign) {
                // A startup reply without a sign is treated as a failure.
                if (TextUtils.isEmpty(sign)) {
                    FastLogUtils.e(TAG, "get empty sign");
                    notifySignCallback(callback, false, "");
                    return;
                }
                String quickAppUri = buildQuickAppUri(pkgName, src);
                if (TextUtils.isEmpty(quickAppUri)) {
                    FastLogUtils.e(TAG, "report uri is empty");
                    notifySignCallback(callback, false, "");
                    return;
                }
                DistOperReportRequest request = buildDeviceRequest(context, sign, reportType, quickAppUri);
                FastLogUtils.d(TAG, request.toString());
                // sendRequest answers callback directly, with onSuccess2("") when the report comes
                // back as a ResultResponse with both codes 0.
                sendRequest(context, request, callback);
            }

            @Override
            public void onFail() {
                notifySignCallback(callback, false, "");
            }
        });
    }

    /**
     * Sends a startup request with no authorization and delivers its sign to cb through
     * sendRequest. MCC, MNC and phone type from the report callback are applied only if all three
     * are non-null. Any Throwable, such as one from a null init config or report callback, becomes
     * cb.onFail.
     */
    private static void fetchSign(final Context ctx, final SignCallback cb) {
        try {
            FastLogUtils.d(TAG, "call client.front2 to get sign .");
            StartupRequest startupRequest = buildStartupRequest(null);
            startupRequest.setRunMode(RunModeUtils.isTrialMode(ctx) ? 3 : 2);
            if (QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getMcc() != null &&
                QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getMnc() != null &&
                QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getPhoneType() != null) {
                startupRequest.setMcc_(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getMcc());
                startupRequest.setMnc_(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getMnc());
                startupRequest.setPhoneType_(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getPhoneType());
            }
            // Cache-first replaces the builder's REQUEST_NETWORK_REF_CACHE, so a cached startup
            // reply can supply the sign.
            startupRequest.setRequestType(RequestBean.RequestType.REQUEST_CACHE_FIRST);
            sendRequest(ctx, startupRequest, cb);
        } catch (Throwable t) {
            FastLogUtils.e(TAG, "get sign exception");
            notifySignCallback(cb, false, "");
        }
    }

    /**
     * A null cb is ignored; the sign is passed only on success.
     */
    private static void notifySignCallback(SignCallback cb, boolean signResult, String sign) {
        if (cb == null) {
            return;
        }
        if (signResult) {
            cb.onSuccess2(sign);
        } else {
            cb.onFail();
        }
    }

    /**
     * Serves both startup and report requests with one callback shape. With both codes 0, a
     * StartupRequest/StartupResponse pair yields the sign, a DistOperReportRequest/ResultResponse
     * pair yields an empty success, and any other pair is a failure; nonzero codes always end in
     * failure.
     */
    private static void sendRequest(final Context ctx, BaseRequestBean request, final SignCallback cb) {
        final long startTime = System.currentTimeMillis();
        ServerAgent.invokeServer(request, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                int resCode = responseBean.getResponseCode();
                int rtnCode = responseBean.getRtnCode_();
                if (resCode == 0 && rtnCode == 0) {
                    if (requestBean instanceof StartupRequest &&
                        responseBean instanceof StartupResponse) {
                        StartupResponse response = (StartupResponse) responseBean;
                        String sign = response.getSign_();
                        notifySignCallback(cb, true, sign);
                    } else if (requestBean instanceof DistOperReportRequest &&
                        responseBean instanceof ResultResponse) {
                        FastLogUtils.d(TAG, "report success");
                        notifySignCallback(cb, true, "");
                    } else {
                        notifySignCallback(cb, false, "");
                    }
                    return;
                }
                FastLogUtils.e(TAG, "resCode = " + resCode + "; rtnCode = " + rtnCode);
                notifySignCallback(cb, false, "");
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                FastLogUtils.w(TAG, "prePostResult");
            }
        });
    }

    /**
     * Besides the sign, type and URI, attaches the device ID, its type and its real type from
     * DeviceInfoUtil, plus the run mode.
     */
    private static DistOperReportRequest buildDeviceRequest(Context ctx, String signStr, String repType, String uri) {
        DistOperReportRequest request = DistOperReportRequest.newInstance(repType, uri, QuickAppManager.getApiLevel());
        request.setSign(signStr);
        HwDeviceIdEx.UniqueId device_id = DeviceInfoUtil.getUniqueId(ctx);
        request.setDeviceId_(device_id.id);
        request.setDeviceIdType_(device_id.type);
        request.setDeviceIdRealType(device_id.realType);
        request.setRunMode(RunModeUtils.isTrialMode(ctx) ? 3 : 2);
        return request;
    }

    private static String buildQuickAppUri(String pkgName, String source) {
        String builtUri = "";
        try {
            URI uri = new URI("quickapp", null, pkgName, -1, null, "source="
                + source, null);
            builtUri = uri.toString();
        } catch (URISyntaxException e) {
            FastLogUtils.e(TAG, "URISyntaxException = " + e.getMessage());
        }
        return builtUri;
    }

    /**
     * A null cb is ignored; otherwise the JS side gets a fail payload with the message and code.
     */
    private static void invokeFail(JSCallback cb, Object message, int code) {
        if (cb == null) {
            return;
        }
        Result.Payload result = Result.builder().fail(message, code);
        cb.invoke(result);
    }

    /**
     * Mirrors invokeFail, but with a success payload.
     */
    private static void invokeSuccess(JSCallback cb1, Object object) {
        if (cb1 == null) {
            return;
        }
        Result.Payload rs = Result.builder().success(object);
        cb1.invoke(rs);
    }

    /**
     * Fire-and-forget variant: no store-address check, no OAID or recommend flags, and a null
     * server callback, so the outcome is not observed here.
     */
    public static void reportOperationAsync(final Context context,
                                            final String reportType, final String content,
                                            final int version) {
        BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT, new Runnable() {
            @Override
            public void run() {
                DistOperReportRequest request = DistOperReportRequest.newInstance(reportType, content, version);
                request.setRunMode(RunModeUtils.isTrialMode(context) ? 3 : 2);
                ServerAgent.invokeServer(request, null);
            }
        });
    }

    /**
     * Fills in the run mode, OAID, recommend switch and OAID-tracking flag, then sends with no
     * callback; SignFetchCallback calls it after the advertising-ID lookup.
     */
    static void fillAndSendReport(Context ctx, String oaid, boolean limitTracking, DistOperReportRequest request) {
        request.setRunMode(RunModeUtils.isTrialMode(ctx) ? 3 : 2);
        request.setOaid(oaid);
        String recommendSetting = FastAppPreferences.getInstance(ctx)
            .getStringByProvider("recommend_switch", null);
        // The recommend switch is 1 only when the age range is not "2" and the stored preference
        // is exactly "true"; a missing preference (null) gives 0.
        if ("2".equals(AccountInfo.getInstance().getAgeRange()) ||
            !"true".equals(recommendSetting)) {
            request.setRecommendSwitch_(0);
        } else {
            request.setRecommendSwitch_(1);
        }
        // OAID track is -2 in China. Elsewhere it is 1 when tracking is limited and 0 otherwise,
        // and -1 overrides both when the OAID is empty; for example, outside China, limitTracking
        // true with oaid "" gives -1.
        if (AgreementUtil.instance.isChinaCountry()) {
            request.setOaidTrack(-2);
        } else {
            if (limitTracking) {
                request.setOaidTrack(1);
            } else {
                request.setOaidTrack(0);
            }
            if (TextUtils.isEmpty(oaid)) {
                request.setOaidTrack(-1);
            }
        }
        ServerAgent.invokeServer(request, null);
        FastLogUtils.i(TAG, "reportOperation " + request.toString());
    }
}
