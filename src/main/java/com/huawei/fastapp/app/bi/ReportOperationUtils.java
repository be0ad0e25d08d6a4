/*
 * Sends operation reports to the store server through ServerAgent in three styles. The static
 * openRpkReportStore first obtains a sign from a startup request and builds a quickapp URI for the
 * package. It then sends a DistOperReportRequest carrying that sign and the device identity, and
 * reports the outcome through IResponseCallback. The instance reportOperation stores oper, uri and
 * a JSCallback in fields and fetches a session on the network executor. It then sends an
 * authorized startup request, followed by an operation report built from those fields, and answers
 * the JavaScript side with Result objects. The static reportOperation overloads post a plain
 * OperReportRequest on the global dispatch queue and ignore the reply.
 */
package com.huawei.fastapp.app.bi;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appmarket.framework.bean.operreport.ResultResponse;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQoS;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue;
import com.huawei.appmarket.sdk.foundation.utils.device.TelphoneInformationManager;
import com.huawei.fastapp.FastAppExecutors;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.app.account.AccountProviderImpl;
import com.huawei.fastapp.commons.RunModeProxy;
import com.huawei.fastapp.commons.grs.FastServer;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.hooks.IDfxStoreApiHook;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.net.URI;
import java.net.URISyntaxException;

public class ReportOperationUtils {
    public static final String CLICK_ENTRANCE_OPER = "16";
    public static final String HOT_WORD_SEARCH_OPER = "13";
    public static final String FAST_APP = "5";

    private static final String TAG = "ReportOperationUtils";

    private static final String QUICK_APP_SCHEME = "quickapp";

    private Context context;
    /**
     * oper and uri are written by the instance reportOperation and read later inside server
     * callbacks by prepareOperReportRequest. A second call on the same instance before the first
     * finishes replaces them for both flows.
     */
    private String oper;
    private String uri;

    /**
     * Receives the single final fail or success Result of the instance flow; when it is null,
     * handleFailCallback and handleSuccessCallback drop the result.
     */
    private JSCallback jsCallback;

    /**
     * Result channel of the static flows. onSuccess carries the sign after a startup reply, or an
     * empty string after a successful report; onFail carries nothing.
     */
    public interface IResponseCallback {
        void onFail();

        void onSuccess(String sign);
    }

    public ReportOperationUtils(Context context) {
        this.context = context;
    }

    private static String getOperUri(String pkgName, String src) {
        String uri = "";
        try {
            URI operUri = new URI(QUICK_APP_SCHEME, null, pkgName, -1, null, "source=" + src, null);
            uri = operUri.toString();
        } catch (URISyntaxException e) {
            FastLogUtils.e(TAG, "URISyntaxException = " + e.getMessage());
        }
        return uri;
    }

    /**
     * Sends an unauthorized startup request (authorization null) and routes its reply through
     * invokeServer, whose StartupResponse branch hands the sign to callback.onSuccess.
     */
    private static void getSign(Context context, IResponseCallback callback) {
        try {
            FastLogUtils.d(TAG, "call client.front2 to get sign .");
            final StartupRequest request = prepareStartupRequest(null);
            request.setRunMode(RunModeProxy.isTrialMode(context) ? 3 : 2);
            // These values are applied only when all three are non-null. They are set after
            // prepareStartupRequest, so they replace the empty mcc and mnc that it writes outside
            // China.
            if (QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getMcc() != null
                    && QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getMnc() != null
                    && QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getPhoneType() != null) {
                request.setMcc_(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getMcc());
                request.setMnc_(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getMnc());
                request.setPhoneType_(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getPhoneType());
            }
            // Replaces the REQUEST_NETWORK_REF_CACHE type set in prepareStartupRequest for this
            // sign lookup.
            request.setRequestType(RequestBean.RequestType.REQUEST_CACHE_FIRST);
            invokeServer(context, request, callback);
        } catch (Throwable t) {
            FastLogUtils.e(TAG, "get sign exception");
            responseCallback(callback, false, "");
        }
    }

    /**
     * Wraps data and code in a fail Result; with no JSCallback there is nobody to notify, so it
     * returns quietly.
     */
    private static void handleFailCallback(JSCallback callback, Object data, int code) {
        if (callback == null) {
            return;
        }
        callback.invoke(Result.builder().fail(data, code));
    }

    /**
     * Final step of the instance flow. The BI hook is reported first whatever the response is,
     * then the reply is mapped to exactly one JSCallback result.
     */
    private void handleOperReportResult(String method, String uri, long requestTime, ResponseBean responseBean) {
        reportStartUpOperBI(context, method, uri, requestTime, responseBean);
        if (!(responseBean instanceof ResultResponse)) {
            handleFailCallback(jsCallback, "not ResultResponse", 200);
            return;
        }
        ResultResponse res = (ResultResponse) responseBean;
        // Success needs both the response code and rtnCode to be 0. An empty rtnDesc is replaced
        // by "operSuccess", so the JavaScript side always gets a non-empty success value.
        if (res.getResponseCode() == 0 && res.getRtnCode_() == 0) {
            String des = res.getRtnDesc_();
            FastLogUtils.w(TAG, "oper des = " + des);
            handleSuccessCallback(jsCallback, TextUtils.isEmpty(des) ? "operSuccess" : des);
        } else {
            FastLogUtils.e(TAG, "operReport error resp =" + res.toString());
            handleFailCallback(jsCallback, "oper not success", res.getResponseCode());
        }
    }

    private static void handleSuccessCallback(JSCallback callback, Object data) {
        if (callback == null) {
            return;
        }
        callback.invoke(Result.builder().success(data));
    }

    /**
     * Shared reply handler for the static flows, mapping each server answer to one
     * responseCallback call. The requestTime captured here is not passed on.
     */
    private static void invokeServer(final Context context, BaseRequestBean request, final IResponseCallback callback) {
        final long requestTime = System.currentTimeMillis();
        IServerCallBack serverCallBack = new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                // Both codes must be 0. Then a startup pair yields its sign, a report pair yields
                // an empty success, and any other request or response type counts as failure.
                if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                    if (requestBean instanceof StartupRequest && responseBean instanceof StartupResponse) {
                        StartupResponse res = (StartupResponse) responseBean;
                        String sign = res.getSign_();
                        responseCallback(callback, true, sign);
                    } else if (requestBean instanceof DistOperReportRequest
                            && responseBean instanceof ResultResponse) {
                        FastLogUtils.d(TAG, "report success");
                        responseCallback(callback, true, "");
                    } else {
                        responseCallback(callback, false, "");
                    }
                } else {
                    FastLogUtils.e(TAG, "resCode = " + responseBean.getResponseCode() +
                            "; rtnCode = " + responseBean.getRtnCode_());
                    responseCallback(callback, false, "");
                }
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                FastLogUtils.w(TAG, "prePostResult");
            }
        };
        ServerAgent.invokeServer(request, serverCallBack);
    }

    /**
     * Middle step of the instance flow. A successful startup reply supplies the sign for the
     * operation report, which is sent at once. A wrong response type fails with code 200, and
     * nonzero codes fail with the response code.
     */
    private void onStartupResponse(Context context, String method, String uri, long requestTime,
            ResponseBean responseBean) {
        reportStartUpOperBI(context, method, uri, requestTime, responseBean);
        if (!(responseBean instanceof StartupResponse)) {
            handleFailCallback(jsCallback, "not StartupResponse", 200);
            return;
        }
        StartupResponse res = (StartupResponse) responseBean;
        if (res.getResponseCode() == 0 && res.getRtnCode_() == 0) {
            String sign = res.getSign_();
            // Fresh timestamp, so the BI report for the operation request times only that second
            // round trip.
            final long requestTime1 = System.currentTimeMillis();
            final DistOperReportRequest operReq = prepareOperReportRequest(sign);
            FastLogUtils.d(TAG, operReq.toString());
            ServerAgent.invokeServer(operReq, new IServerCallBack() {
                @Override
                public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                    // Uses the method and URL of the report request just built, not those of the
                    // reply, for the BI record.
                    handleOperReportResult(operReq.getMethod_(), operReq.getUrl(), requestTime1, responseBean);
                }

                @Override
                public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                    FastLogUtils.i(TAG, "operReport prePostResult ");
                }
            });
        } else {
            FastLogUtils.e(TAG, "startUp error resp =" + res.toString());
            handleFailCallback(jsCallback, "startUp not success", res.getResponseCode());
        }
    }

    /**
     * An empty pkgName returns without calling the callback at all. Every other path ends in one
     * responseCallback call, made from the server reply threads.
     */
    public static void openRpkReportStore(final Context context, final String oper, final String pkgName,
            final String src, final IResponseCallback callback) {
        if (TextUtils.isEmpty(pkgName)) {
            FastLogUtils.e(TAG, "openRpkReportStore params error");
            return;
        }
        // Makes sure "server.store" has an address before any request is sent.
        registerServerAddr();
        getSign(context, new IResponseCallback() {
            @Override
            public void onFail() {
                responseCallback(callback, false, "");
            }

            @Override
            public void onSuccess(String sign) {
                // A sign may arrive empty even on success, for example from a StartupResponse
                // without one, and the report is only sent with a non-empty sign.
                if (TextUtils.isEmpty(sign)) {
                    FastLogUtils.e(TAG, "get empty sign");
                    responseCallback(callback, false, "");
                    return;
                }

                String uri = getOperUri(pkgName, src);
                if (TextUtils.isEmpty(uri)) {
                    FastLogUtils.e(TAG, "report uri is empty");
                    responseCallback(callback, false, "");
                    return;
                }

                BaseRequestBean request = prepareOperReport(context, sign, oper, uri);
                FastLogUtils.d(TAG, request.toString());
                invokeServer(context, request, callback);
            }
        });
    }

    /**
     * Report request for the static flow. It uses service type 28, the same as the startup
     * request, and adds the device id, its type and its real type from DeviceInfoUtil, plus run
     * mode 3 in trial mode and 2 otherwise.
     */
    private static DistOperReportRequest prepareOperReport(Context context, String sign, String oper, String uri) {
        DistOperReportRequest request = DistOperReportRequest.newInstance(oper, uri, 28);
        request.setSign(sign);
        HwDeviceIdEx.UniqueId id = DeviceInfoUtil.getUniqueId(context);
        request.setDeviceId_(id.id);
        request.setDeviceIdType_(id.type);
        request.setDeviceIdRealType(id.realType);
        request.setRunMode(RunModeProxy.isTrialMode(context) ? 3 : 2);
        return request;
    }

    /**
     * Report request for the instance flow. It is built from the oper and uri fields and, unlike
     * prepareOperReport, sets no device identity.
     */
    private DistOperReportRequest prepareOperReportRequest(String sign) {
        DistOperReportRequest request = DistOperReportRequest.newInstance(oper, uri, 28);
        request.setRunMode(RunModeProxy.isTrialMode(context) ? 3 : 2);
        request.setSign(sign);
        return request;
    }

    /**
     * Common startup request for both flows, with service type 28. The cache ID is combined with
     * the service type, the cache expiry is set to 168, the request does not block when the
     * protocol is not agreed, and the locale is the telephone language.
     */
    private static StartupRequest prepareStartupRequest(String authorization) {
        StartupRequest req = StartupRequest.newInstance();
        req.setAuthorization(authorization);
        int serviceType = 28;
        req.setRequestType(RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE);
        req.setCacheExpiredTime(24 * 7);
        req.setCacheID(req.getCacheID() + serviceType);
        req.setServiceType_(serviceType);
        req.setBlockIfProtocolNotAgreed(false);
        req.setIsFirstLaunch_(0);
        req.setAccountZone_(AgreementUtil.INST.getServiceCountry());
        // if location country is not cn, clear mcc and mnc
        if (!AgreementUtil.INST.isServiceCountryChina()) {
            req.setMcc_("");
            req.setMnc_("");
        }
        FastLogUtils.d(TAG, "req.getAccountZone_:" + req.getAccountZone_());
        req.setLocale_(TelphoneInformationManager.getTelephoneLanguage());
        return req;
    }

    /**
     * Registers the store URL from FastServer only when "server.store" has no address, so an
     * address already configured is kept.
     */
    private static void registerServerAddr() {
        ServerAddrConfig.ServerAddr addr = ServerAddrConfig.getServerAddr("server.store");
        if (TextUtils.isEmpty(addr.getAddr())) {
            addr.setAddr(FastServer.getStoreUrl());
            ServerAddrConfig.registerServerAddr("server.store", addr);
        }
    }

    /**
     * Forwards method, URL, start time and reply to the DFX hook from the init config; without a
     * hook nothing is reported.
     */
    private static void reportStartUpOperBI(Context context, String method, String uri, long requestTime,
            ResponseBean responseBean) {
        IDfxStoreApiHook dfxStoreApiHook = QuickAppManager.getInstance().getInitConfig().getDfxStoreHook();
        if (dfxStoreApiHook == null) {
            return;
        }
        dfxStoreApiHook.dfxStoreReportBI(context, method, uri, requestTime, responseBean);
    }

    /**
     * First step of the instance flow. It obtains a session id, stores it in the UserSession
     * singleton and derives the authorization for the startup request. A failed session task ends
     * the flow with "login error", code 200.
     */
    private void requestData() {
        Task<String> task = AccountProviderImpl.getInstance().getSessionBasic(context, true, false, TAG);
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.e(TAG, "addCodeLoginTask fail");
                handleFailCallback(jsCallback, "login error", 200);
            }
        });
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String sessionId) {
                UserSession account = UserSession.getInstance();
                account.setSessionId(sessionId);
                String authorization = account.obtainAuthorization();
                FastLogUtils.d(TAG, "sessionId and authorization obtained");
                // Trial mode sends no authorization and uses run mode 3; otherwise the request
                // carries the session's authorization with run mode 2.
                int runMode = 2;
                if (RunModeProxy.isTrialMode(context)) {
                    authorization = null;
                    runMode = 3;
                }
                final long requestTime = System.currentTimeMillis();
                BaseRequestBean request = prepareStartupRequest(authorization);
                request.setRunMode(runMode);
                ServerAgent.invokeServer(request, new IServerCallBack() {
                    @Override
                    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                        onStartupResponse(context, requestBean.getMethod_(), requestBean.getUrl(), requestTime,
                                responseBean);
                    }

                    @Override
                    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                        FastLogUtils.i(TAG, "startup prePostResult");
                    }
                });
            }
        });
    }

    /**
     * Null-safe dispatcher. On failure the data argument is discarded, since onFail takes none.
     */
    private static void responseCallback(IResponseCallback callback, boolean isSuccess, String data) {
        if (callback == null) {
            return;
        }
        if (isSuccess) {
            callback.onSuccess(data);
        } else {
            callback.onFail();
        }
    }

    /**
     * Entry point for the JavaScript bridge. The fields must be set before the executor task
     * starts, because requestData and the later callbacks read them. The callback later receives
     * one Result from requestData, onStartupResponse or handleOperReportResult.
     */
    public void reportOperation(final String oper, final String uri, final JSCallback callback) {
        this.oper = oper;
        this.uri = uri;
        this.jsCallback = callback;
        // enter Threadpool
        FastAppExecutors.getNetworkExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Does the same as registerServerAddr, here on the network executor thread.
                ServerAddrConfig.ServerAddr addr = ServerAddrConfig.getServerAddr("server.store");
                if (TextUtils.isEmpty(addr.getAddr())) {
                    addr.setAddr(FastServer.getStoreUrl());
                    ServerAddrConfig.registerServerAddr("server.store", addr);
                }
                requestData();
            }
        });
    }

    /**
     * Fire-and-forget report on the global concurrent queue. The run mode is 3 in trial mode and 2
     * otherwise.
     */
    public static void reportOperation(final Context context, final String oper, final String uri,
            final int serviceType) {
        DispatchQueue.GLOBAL.async(DispatchQoS.CONCURRENT, new DispatchBlock() {
            @Override
            public void run() {
                BaseRequestBean mOperReportReqBean;
                mOperReportReqBean = OperReportRequest.newInstance(oper, uri, serviceType);
                mOperReportReqBean.setRunMode(RunModeProxy.isTrialMode(context) ? 3 : 2);
                // With a null callback the server reply is not examined, so the caller never
                // learns the outcome.
                ServerAgent.invokeServer(mOperReportReqBean, null);
            }
        });
    }

    /**
     * Same as the overload above, but also passes needReportOaid to OperReportRequest.newInstance.
     */
    public static void reportOperation(final Context context, final String oper, final String uri,
            final int serviceType, final int needReportOaid) {
        DispatchQueue.GLOBAL.async(DispatchQoS.CONCURRENT, new DispatchBlock() {
            @Override
            public void run() {
                BaseRequestBean mOperReportReqBean;
                mOperReportReqBean = OperReportRequest.newInstance(oper, uri, serviceType, needReportOaid);
                mOperReportReqBean.setRunMode(RunModeProxy.isTrialMode(context) ? 3 : 2);
                ServerAgent.invokeServer(mOperReportReqBean, null);
            }
        });
    }
}
