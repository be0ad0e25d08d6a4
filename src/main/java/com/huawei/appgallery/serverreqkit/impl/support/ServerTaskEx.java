/*
 * Runs a server request task that adds four hooks to the base task. It reports results and timing
 * after each execution. It switches to a backup address once the retries are used up. It re-runs
 * the startup request when the reply signals an hcrId or sign error, and it runs startup first
 * when a signed request still has a blank sign. Startup work goes through a nested ServerTaskEx
 * built around a StartupRequest, and its success writes the new sign back into this task's request
 * through resetSign. Pre-execution startup calls are queued on a shared serial thread while the
 * caller blocks on a latch, so those calls from different tasks run one at a time.
 */
package com.huawei.appgallery.serverreqkit.impl.support;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.AppStoreType;
import com.huawei.appgallery.foundation.store.session.HcridSession;
import com.huawei.appgallery.serverreqkit.ServerReqKitLog;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.RouteStrategy;
import com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.huawei.appmarket.sdk.foundation.net.module.DiagnoseReport;
import com.huawei.appmarket.support.app.ApplicationSession;
import com.huawei.appmarket.support.common.ThreadPoolUtil;
import com.huawei.appmarket.support.logreport.impl.ServerAPIReportHandler;

import java.util.concurrent.CountDownLatch;

/**
 * 网络请求任务类
 *
 */
public class ServerTaskEx extends ServerTask{

    private static final String TAG = "ServerTaskEx";
    /**
     * Upper bound in milliseconds on how long waitForThreadPool keeps polling the serial thread
     * pool before it stops waiting.
     */
    private static final long MAX_WAINT_FOR_THREAD_POOL = 3000;
    /**
     * Polling interval in milliseconds for waitForThreadPool; the elapsed counter grows by this
     * amount after each sleep.
     */
    private static final long WAIT_PER_TIME = 200;
    /**
     * Set by onRequest; while it stays 0, onExcuted skips the API timing report.
     */
    private long taskStartTime = 0;

    /**
     * Counts the startup re-calls triggered from onExcuted for this instance; a task made by
     * copy() is a new instance and starts again at 0.
     */
    private int reCallFrontTimes = 0;

    /**
     * 构造方法
     * @param request 网络请求bean
     * @param callback 网络请求监听方法
     */
    public ServerTaskEx(final RequestBean request, final IServerCallBack callback) {
        super(request, callback);
    }

    @Override
    public void onRequest() {
        // Wall-clock start time that onExcuted uses to report the elapsed time for each method.
        taskStartTime = System.currentTimeMillis();
    }

    /**
     * Called when the base retries are used up; returning true sends the request again. Only
     * BaseRequestBean requests can switch address. Example: backup use is enabled and the backup
     * address is non-empty and differs from the current URL, so the URL is replaced and true is
     * returned. A later call with the same backup returns false because the URL already matches
     * it.
     */
    @Override
    protected boolean onRetryCompleted(final ResponseBean processResponseBean) {
        if (!(getRequest() instanceof BaseRequestBean)) {
            return false;
        }
        boolean retry = false;
        BaseRequestBean reqBean = (BaseRequestBean)getRequest();
        ServerAddrConfig.ServerAddr serverAddr
            = ServerAddrConfig.getServerAddr(reqBean.getServiceType_(),
                reqBean.targetServer);
        if (serverAddr.isUseBackupAddr()) {
            // 超过每个段最大的重试次数，更换地址
            String backUpUrl = serverAddr.getAddr();
            if (!TextUtils.isEmpty(backUpUrl) && !backUpUrl.equals(reqBean.getUrl())) {
                retry = true;
            }
        } else {
            // Without backup switching, network-level failures only start a diagnosis of the
            // current URL, and no retry is made.
            if (processResponseBean.getErrCause() == ResponseBean.ErrorCause.IO_EXCEPTION
                    || processResponseBean.getErrCause() == ResponseBean.ErrorCause.CONNECT_EXCEPTION
                    || processResponseBean.getErrCause() == ResponseBean.ErrorCause.UNKNOWN_EXCEPTION) {
                DiagnoseReport.getInstance().startDiagnose(reqBean.getUrl());
            }
        }

        if (retry) {
            ServerReqKitLog.LOG.i(TAG, "onRetryCompleted, trans to backupUrl");
            reqBean.setUrl(serverAddr.getAddr());
            // Restarts the inherited retry counter for the new address.
            retryTimes = 0;
        }
        ServerReqKitLog.LOG.i(TAG, "[" + reqBean.getMethod_()
            + "]onRetryCompleted retry=" + retry);
        return retry;
    }

    /**
     * Runs after each execution: reports the result and the elapsed time. Then, for opted-in
     * BaseRequestBean requests whose return code is 1021 or 1011, it re-runs startup to obtain a
     * new sign.
     */
    @Override
    public void onExcuted(final ResponseBean res) {
        ServerReportHandler.log(res, getRequest());
        if (taskStartTime > 0) {
            ServerAPIReportHandler.logServerAPITime(RequestBean.getMethod_(getRequest()),
                    System.currentTimeMillis() - taskStartTime);
        }

        if (!(getRequest() instanceof BaseRequestBean)) {
            return;
        }
        BaseRequestBean reqBean = (BaseRequestBean)getRequest();
        if (reqBean.isNeedRecallFront() && RecallFrontSync.isReCallFront(res.getRtnCode_())) {
            // Post-increment lets the counts 0, 1 and 2 proceed, so a task makes at most three
            // re-calls; the fourth matching reply returns without action.
            if (reCallFrontTimes++ >= 3) {
                return;
            }
            ServerReqKitLog.LOG.e(TAG, "reCallFrontSync, hcrID or sign error! method:"
                + getRequest().getMethod_() + ", rtnCode:" + res.getRtnCode_());

            // Makes one blocking startup call with the request's route strategy. It returns null
            // on failure, or when startup reports a non-service zone, in which case res already
            // carries code -405.
            String sign = RecallFrontSync.reCallFrontSyncServiceType(reqBean.getServiceType_(), res,
                reqBean.getRouteStrategy());
            if (sign != null) {
                resetSign(sign);
                // Only a newly obtained sign replaces the request's sign and marks the response
                // with code 1; a null sign leaves res as it is here.
                res.setResponseCode(1);
            }
        }
    }
    /**
     * Returns true when rtnCode is not a re-call code. Otherwise it returns true only if a startup
     * call for the default service type yielded a sign.
     */
    public static boolean reCallFrontSync(int rtnCode) {
        return RecallFrontSync.reCallFrontSync(rtnCode);
    }

    @Override
    public void onJsonParsed(String responseJson, String requestClssName, ResponseBean responseBean) {

    }

    @Override
    protected String getUserAgent() {
        String ua = ApplicationSession.getUserAgent();
        // An empty or null session user agent falls back to the base class value.
        if (TextUtils.isEmpty(ua)) {
            return super.getUserAgent();
        }
        return ua;
    }

    /**
     * Returns null when no startup pre-call is needed, otherwise whatever the startup pre-call
     * produced, which can be null or a failed response.
     */
    @Override
    protected ResponseBean preExcuted(final RequestBean request) {
        if (!isDependentFront2RefreshMandatoryParamValue()) {
            return null;
        }
        return prepareStartupRequest(request);
    }

    /**
     * 如果依赖前置请求信息，先判断hcrId与sign是否存在
     * @return sign为空白时需要先调用前置
     */
    private boolean isDependentFront2RefreshMandatoryParamValue() {
        if (!(getRequest() instanceof BaseRequestBean)) {
            return false;
        }
        // startupRequest 不能再发startupreq，循环了
        if (getRequest() instanceof StartupRequest) {
            return false;
        }
        if (((BaseRequestBean)getRequest()).isNeedSign()) {
            BaseRequestBean baseRequestBean = (BaseRequestBean)getRequest();
            // Only a non-null sign made entirely of whitespace triggers startup; a null sign or
            // any non-blank sign does not.
            if (baseRequestBean.getSign_() != null && baseRequestBean.getSign_().trim().length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The service type comes from the request when it is a BaseRequestBean, otherwise from the
     * default store type.
     */
    private ResponseBean prepareStartupRequest(final RequestBean request) {
        int serverType = AppStoreType.getDefaultServiceType();
        if (request instanceof BaseRequestBean) {
            BaseRequestBean baseRequestBean = (BaseRequestBean) request;
            serverType = baseRequestBean.getServiceType_();
        }
        // Waits up to about 3.4 s for earlier work on the serial thread to drain before queuing
        // this task's startup call.
        if (waitForThreadPool()) {
            final SyncListener syncListener = new SyncListener();
            final int sType = serverType;
            ThreadPoolUtil.SERIAL_THREAD.execute(() -> {
                // Re-checked on the worker thread because the sign may already be filled by the
                // time the queued job runs. In that case no second startup is sent and the
                // response stays null.
                if (isDependentFront2RefreshMandatoryParamValue()) {
                    syncListener.response = syncCallStartupRequest(sType, request);
                } else {
                    ServerReqKitLog.LOG.d(TAG, "startup request already called");
                }
                // Counted down on both branches, so the waiting caller is released whether or not
                // startup ran.
                syncListener.countDownLatch.countDown();
            });

            // Waits with no timeout. An interrupt does not end the wait; the interrupt status is
            // restored afterwards. The stored response, possibly null, is returned.
            boolean interrupted = false;
            while (true) {
                try {
                    syncListener.countDownLatch.await();
                    break;
                } catch (InterruptedException e) {
                    ServerReqKitLog.LOG.w(TAG, "await interrupted");
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return syncListener.response;
        }

        return syncCallStartupRequest(serverType, request);
    }

    /**
     * Writes the sign only into this task's own request, and only when that request requires a
     * sign.
     */
    private void resetSign(String sign) {
        if ((getRequest() instanceof BaseRequestBean)) {
            BaseRequestBean baseRequestBean = (BaseRequestBean)getRequest();
            if (baseRequestBean.isNeedSign()) {
                ServerReqKitLog.LOG.i(TAG, "resetSign");
                baseRequestBean.setSign(sign);
            }
        }
    }

    /**
     * 网络请求任务拷贝
     * @return 网络请求任务的副本
     */
    @Override
    public ServerTask copy() {
        // The copy starts with its own reCallFrontTimes and taskStartTime, since those instance
        // fields are not carried over.
        ServerTaskEx cp = new ServerTaskEx(getRequest(), callback);
        cp.setResponse(getResponse());
        cp.handler = handler;
        cp.listener = listener;
        cp.setReadCacheSucc(isReadCacheSucc());
        // 可能重新调用了startupreq，hcrid or sign值可能变了
        if (cp.getRequest() instanceof BaseRequestBean) {
            BaseRequestBean reqBean = (BaseRequestBean)cp.getRequest();
            HcridSession hcridSession = HcridSession.getInstance();
            // Reloads the sign from HcridSession for the request's service type, replacing
            // whatever sign the request held.
            reqBean.setSign(hcridSession.getSign(reqBean.getServiceType_()));
        }
        return cp;
    }
    /**
     * Runs startup on the calling thread, with retries. Each successful reply (a StartupResponse
     * with response code 0 and return code 0) saves its parameters and pushes its sign into this
     * task's request. The loop keeps calling while the nested task's retry() allows it, and the
     * last response is returned whether it succeeded or not.
     */
    private ResponseBean syncCallStartupRequest(int serverType,
        final RequestBean request) {
        ResponseBean responseBean = null;
        StartupRequest startupRequest = StartupRequest.newInstance();

        // 将带过来的当前服务的策略带到 startupRequest 里面
        startupRequest.setRouteStrategy(request.getRouteStrategy());

        // 同步从后台预取startup文件，预先初始化hcrId,sign,optimizaStartup等信息,只支持前置
        startupRequest.setIsBack_(1);
        startupRequest.setRequestType(RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE);
        startupRequest.setServiceType_(serverType);
        ServerTaskEx serverTask = new ServerTaskEx(startupRequest, null);

        // The URL comes from ServerUrlLoader, which may query GRS synchronously and can yield
        // null.
        startupRequest.setUrl(new ServerUrlLoader().loadUrl(startupRequest));

        while (true) {
            responseBean = serverTask.callStore();
            if (responseBean instanceof StartupResponse
                    && responseBean.getResponseCode() == 0
                    && responseBean.getRtnCode_() == 0) {
                StartupResponse startupResponse = (StartupResponse) responseBean;
                // startup请求的请求体(noChange value)赋值到原请求体
                startupResponse.saveParams(startupRequest);

                // 用回应中的sign重置当前请求的sign
                resetSign(startupResponse.getSign_());
            }
            if (!serverTask.retry(responseBean)) {
                break;
            }
        }
        return responseBean;
    }

    /**
     * Trace: currentTime starts at 0 and is checked after each 200 ms sleep, so the loop stops
     * once it reaches 3200. That is after 17 sleeps, roughly 3.4 s, unless the pool goes idle
     * first. An interrupt only cuts one sleep short.
     */
    private boolean waitForThreadPool() {
        long currentTime = 0;
        while (ThreadPoolUtil.SERIAL_THREAD.getActiveCount() > 0) {
            try {
                Thread.sleep(WAIT_PER_TIME);
            } catch (InterruptedException e) {
                ServerReqKitLog.LOG.d(TAG, "wait for thread terminated");
            }
            if (currentTime > MAX_WAINT_FOR_THREAD_POOL) {
                break;
            }
            currentTime += WAIT_PER_TIME;
            ServerReqKitLog.LOG.d(TAG, "wait for the front2 result");
        }
        return true;
    }

    /**
     * Helpers that re-run startup on the calling thread with one attempt and no retry loop. They
     * take the configured address directly instead of using ServerUrlLoader.
     */
    private static class RecallFrontSync {
        public static boolean reCallFrontSync(int rtnCode) {
            if (isReCallFront(rtnCode)) {
                return reCallFrontSyncServiceType(
                    AppStoreType.getDefaultServiceType(), null);
            }
            return true;
        }

        /*
         * 重新调用前置
         * 返回null错误，否则sign
         */
        public static String reCallFrontSyncServiceType(final int serviceType, final ResponseBean response, @Nullable RouteStrategy routeStrategy) {
            StartupRequest startupRequest = StartupRequest.newInstance();
            // 同步从后台预取startup文件，预先初始化hcrId,sign,optimizaStartup等信息,只支持前置
            startupRequest.setIsBack_(1);
            startupRequest.setRequestType(RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE);
            startupRequest.setServiceType_(serviceType);
            // 将带过来的当前服务的策略带到 startupRequest 里面
            startupRequest.setRouteStrategy(routeStrategy);
            ServerTaskEx serverTask = new ServerTaskEx(startupRequest, null);
            startupRequest.setUrl(ServerAddrConfig.getAddr(startupRequest.getServiceType_(),
                startupRequest.targetServer));
            ResponseBean responseBean = serverTask.callStore();
            if (responseBean instanceof StartupResponse) {
                StartupResponse startupResponse = (StartupResponse)responseBean;
                if (startupResponse.getRtnCode_() == 0
                    && startupResponse.getResponseCode() == 0) {
                    // startup请求的请求体(noChange value)赋值到原请求体
                    startupResponse.saveParams(startupRequest);
                    // When a caller response is given and startup reports any zone value other
                    // than 1, that response is marked -405 and no sign is returned, so onExcuted
                    // leaves the sign unchanged.
                    if (response != null && startupResponse.getIsServiceZone_() != 1) {
                        // 前置返回非服务地区，告诉原接口不支持
                        response.setResponseCode(-405);
                        return null;
                    }
                    return startupResponse.getSign_();
                }
            }
            return null;
        }
        /*
         * 重新调用前置
         */
        public static boolean reCallFrontSyncServiceType(final int serviceType, final ResponseBean response) {
            // Boolean form of the re-call: true only when a sign came back.
            return reCallFrontSyncServiceType(serviceType, response, null) != null;
        }

        private static boolean isReCallFront(int rtnCode) {
            // Return codes that trigger a startup re-call; the onExcuted log treats them as an
            // hcrId or sign error.
            return rtnCode == 1021 || rtnCode == 1011;
        }
    }
    /**
     * One-shot hand-off between prepareStartupRequest and its serial-thread job. The job stores
     * the response and then counts down, and the caller reads the response only after await
     * returns, which also makes that write visible to it.
     */
    private static final class SyncListener {
        private final CountDownLatch countDownLatch = new CountDownLatch(1);
        private ResponseBean response;

    }
}
