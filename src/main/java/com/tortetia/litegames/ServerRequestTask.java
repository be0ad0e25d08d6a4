/*
 * Extends the base server task with request signing, startup calls, backup-address retries and
 * failure reporting. preExecute checks whether a BaseRequestBean that needs a sign still lacks one
 * while the session has none; only then is a startup request run on the shared serial executor
 * while the caller blocks, and a successful startup's sign is copied into the request.
 * onResponseReceived reports failures and timing, and for return codes 1021 or 1011 fetches a new
 * sign through SignRecovery. shouldRetryResponse moves the request to a configured backup URL when
 * it differs from the current one. onBeforeRequest must run first for timing figures to be
 * reported.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.store.session.HcridSession;

import com.huawei.appmarket.support.app.ApplicationSession;
import com.huawei.appmarket.support.common.ThreadPoolUtil;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.foundation.net.module.DiagnoseReport;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.concurrent.CountDownLatch;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * 服务请求类
 */
public class ServerRequestTask extends ServerRequestTask2 {

    /**
     * Set by onBeforeRequest; while it stays zero, onResponseReceived skips the request
     * statistics.
     */
    private long startTime = 0;
    /**
     * Counts sign recoveries begun by this instance; onResponseReceived stops at three in a
     * foreground-only context, otherwise at one.
     */
    private int retryCount = 0;

    /**
     * 服务请求构造类
     *
     * @param request  请求bean
     * @param callBack 回调
     */
    public ServerRequestTask(RequestBean request, IServerCallBack callBack) {
        super(request, callBack);
    }

    @Override
    protected boolean shouldRetryResponse(ResponseBean response) {
        // Only a BaseRequestBean carries the service type and URL used for backup routing, so
        // other requests never retry here.
        if (!(getRequest() instanceof BaseRequestBean)) {
            return false;
        }
        BaseRequestBean request = (BaseRequestBean) getRequest();
        boolean retry;
        com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.ServerAddr addressEntry =
                com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.getServerAddr(request.getServiceType_(),
                request.targetServer

        );

        // With the backup flag set, retry only when a non-empty backup URL differs from the
        // current one. Example: current A and backup B gives a retry and a switch to B; a later
        // failure on B compares B with B and stops.
        if (addressEntry.isUseBackupAddr()) {

            String backupUrl = addressEntry.getAddr();
            retry = !TextUtils.isEmpty(backupUrl) && !backupUrl.equals(request.getUrl());
        } else {
            retry = false;
            // Without a backup, network-level failures start a diagnosis of the current URL but
            // still do not retry.
            if (response.getErrCause() == ResponseBean.ErrorCause.IO_EXCEPTION
                    || response.getErrCause() == ResponseBean.ErrorCause.CONNECT_EXCEPTION
                    || response.getErrCause() == ResponseBean.ErrorCause.UNKNOWN_EXCEPTION) {
                DiagnoseReport.getInstance().startDiagnose(request.getUrl());
            }
        }
        if (retry) {
            ServerRequestKit.INSTANCE.i("ServerTaskEx", "onRetryCompleted, trans to backupUrl");
            request.setUrl(addressEntry.getAddr());
            // The inherited counter restarts at zero so attempts against the new URL are counted
            // afresh.
            retryTimes = 0;
        }

        ServerRequestKit.INSTANCE.i("ServerTaskEx",
                "[" + request.getMethod_() + "]onRetryCompleted retry=" + retry);
        return retry;
    }

    @Override
    public void onResponseReceived(ResponseBean response) {
        // Either a non-zero transport code or a non-zero return code counts as a failure; elapsed
        // time is measured from onBeforeRequest.
        if (response.getResponseCode() != 0 || response.getRtnCode_() != 0) {
            ErrorReporter.reportFailureIfNeeded(response, getRequest(), (System.currentTimeMillis() - startTime));
        }
        // Stats are sent only when onBeforeRequest recorded a start time; the reported total is
        // the inherited request time plus parse time.
        if (startTime > 0) {
            long dotTime = requestTime + parseTime;
            ErrorReporter.reportRequestStat(response, getRequest(), dotTime, 0, parseTime, dataLength, getRequestBody());
        }
        if (!(getRequest() instanceof BaseRequestBean)) {
            return;
        }
        BaseRequestBean request = (BaseRequestBean) getRequest();
        // Sign recovery runs only when the request asks for it and the return code is 1021 or
        // 1011.
        if (request.isNeedRecallFront() && SignRecovery.isRecoverableError(response.getRtnCode_())) {

            int maxRetryCount = ActivityUtil.isForegroundOnlyContext(ApplicationWrapper.getInstance().getContext()) ? 3 : 1;
            // Post-increment check: with a limit of 1, the first error proceeds (count goes 0 to
            // 1) and the second returns; with a limit of 3, three recoveries are tried.
            if (retryCount++ >= maxRetryCount) {
                return;
            }
            ServerRequestKit.INSTANCE.e("ServerTaskEx", "reCallFrontSync, hcrID or sign error! method:"
                    + getRequest().getMethod_() + ", rtnCode:" + response.getRtnCode_());
            String sign = SignRecovery.recoverSign(request.getServiceType_(), response, request.getRouteStrategy());
            // A null sign, from a failed startup or the service-zone check, leaves the response as
            // recoverSign left it.
            if (sign != null) {
                updateSign(sign);
                response.setResponseCode(1);
            }
        }
    }

    @Override
    public void onParsed(String body, String transId, ResponseBean response) {
        // default do nothing;
    }

    @Override
    public void onBeforeRequest() {
        startTime = System.currentTimeMillis();
    }

    @Override
    protected ResponseBean preExecute(RequestBean request) {
        // Returns null when no startup was needed; otherwise the startup response, which is itself
        // null if the background recheck already found a sign.
        if (!ensureSignedRequest()) {
            return null;
        }
        return sendStartupRequest(request);
    }

    /**
     * Returns true only for a BaseRequestBean that is not a StartupRequest, needs a sign, has an
     * empty sign and finds a blank sign in HcridSession; a non-blank session sign is copied into
     * the request and false is returned.
     */
    private boolean ensureSignedRequest() {
        if (!(getRequest() instanceof BaseRequestBean)) {
            return false;
        }
        if (getRequest() instanceof StartupRequest) {
            return false;
        }
        if (((BaseRequestBean) getRequest()).isNeedSign()) {
            BaseRequestBean baseRequest = (BaseRequestBean) getRequest();
            if (TextUtils.isEmpty(baseRequest.getSign_())) {
                String sign = HcridSession.getInstance().getSign(baseRequest.getServiceType_());

                if (StringUtils.isBlank(sign)) {
                    ServerRequestKit.INSTANCE.d("ServerTaskEx", "no sign in HcridSession");
                    return true;
                }
                ServerRequestKit.INSTANCE.d("ServerTaskEx", "has sign in HcridSession");
                baseRequest.setSign_(sign);
            }
        }
        return false;
    }

    private ResponseBean sendStartupRequest(RequestBean req) {
        int serviceType = HiSpaceConfig.getCode();
        if (req instanceof BaseRequestBean) {
            serviceType = ((BaseRequestBean) req).getServiceType_();
        }
        // waitForFrontTasks returns true in every case, so the startup runs on SERIAL_THREAD while
        // this thread blocks on the latch.
        if (waitForFrontTasks()) {
            BlockingResult holder = new BlockingResult();
            final int startupServiceType = serviceType;
            // Signing is rechecked on the serial thread, since the session may have gained a sign
            // while this task waited in the queue.
            ThreadPoolUtil.SERIAL_THREAD.execute(() -> fetchStartupInBackground(holder, startupServiceType, req));
            // An interrupt does not end the wait; the interrupt status is restored afterwards.
            boolean interrupted = false;
            while (true) {
                try {
                    holder.latch.await();
                    break;
                } catch (InterruptedException e) {
                    ServerRequestKit.INSTANCE.w("ServerTaskEx", "await interrupted");
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return holder.result;
        }
        return requestStartup(serviceType, req);
    }

    private void updateSign(String sign) {
        if (getRequest() instanceof BaseRequestBean) {
            BaseRequestBean request = (BaseRequestBean) getRequest();
            // Applied only to requests that need a sign; a null sign never overwrites the existing
            // one.
            if (request.isNeedSign() && sign != null) {
                ServerRequestKit.INSTANCE.i("ServerTaskEx", "resetSign");
                request.setSign(sign);
            }
        }
    }

    /**
     * Waits up to about three seconds for the background executor to become idle; always returns true.
     */
    private boolean waitForFrontTasks() {
        // Polls every 200 ms and stops once the accumulated total exceeds 3000 ms: the totals
        // checked run 0, 200, ... 3000, 3200, so the worst case is 17 sleeps, about 3.4 s.
        final long sleepThreshold = 3000;
        final long sleepInterval = 200;
        long sleepTotal = 0;
        while (ThreadPoolUtil.SERIAL_THREAD.getActiveCount() > 0) {
            try {
                // An interrupt is logged and dropped, leaving the thread's interrupt status
                // cleared, and polling continues.
                Thread.sleep(sleepInterval);
            } catch (InterruptedException e) {
                ServerRequestKit.INSTANCE.d("ServerTaskEx", "wait for thread terminated");
            }
            if (sleepTotal > sleepThreshold) {
                break;
            }
            sleepTotal += sleepInterval;
            ServerRequestKit.INSTANCE.d("ServerTaskEx", "wait for the front2 result");
        }

        return true;
    }

    /**
     * Passes the startup response from the serial thread to the blocked caller; result is written
     * before countDown, and CountDownLatch makes that write visible once await returns.
     */
    private static final class BlockingResult {
        final CountDownLatch latch = new CountDownLatch(1);
        ResponseBean result;
    }

    /**
     * If the recheck finds a sign, no startup is sent and result stays null; countDown follows
     * both branches so the caller is released.
     */
    private void fetchStartupInBackground(BlockingResult holder, int serviceType, RequestBean request) {
        if (ensureSignedRequest()) {
            holder.result = requestStartup(serviceType, request);
        } else {
            ServerRequestKit.INSTANCE.d("ServerTaskEx", "startup request already called");
        }
        holder.latch.countDown();
    }

    private ResponseBean requestStartup(int serviceType, RequestBean request) {
        // The startup copies the original request's route strategy and service type; its own task
        // has no callback, and its URL is resolved synchronously before the first fetch.
        StartupRequest startupRequest = StartupRequest.newInstance();
        startupRequest.setRouteStrategy(request.getRouteStrategy());
        startupRequest.setIsBack_(1);
        startupRequest.setRequestType(RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE);
        startupRequest.setServiceType_(serviceType);
        ServerRequestTask2 startupTask = new ServerRequestTask(startupRequest, null);
        startupRequest.setUrl(new ServerUrlLoader().loadUrlSync(startupRequest));
        ResponseBean result;
        // Fetches repeat while the startup task's needRetry accepts the result; each success saves
        // its parameters and writes its sign into this task's request, and the last result is
        // returned.
        do {
            result = startupTask.fetchFromNetwork();
            if (result instanceof StartupResponse && result.getResponseCode() == 0
                    && result.getRtnCode_() == 0) {
                StartupResponse startResponse = (StartupResponse) result;
                startResponse.saveParams(startupRequest);
                updateSign(startResponse.getSign_());
            }
        } while (startupTask.needRetry(result));
        return result;
    }

    @Override
    public ServerRequestTask2 copy() {
        // The copy shares callback, response, handler, listener and cache flag, but starts with
        // startTime and retryCount at zero.
        ServerRequestTask copy = new ServerRequestTask(getRequest(), callBack);
        copy.setResponse(getResponse());
        copy.handler = handler;
        copy.listener = listener;
        copy.setFromCache(isFromCache());

        if (copy.getRequest() instanceof BaseRequestBean) {
            BaseRequestBean req = (BaseRequestBean) copy.getRequest();
            // The sign is refreshed from HcridSession for the request's service type, replacing
            // whatever the request held.
            req.setSign(HcridSession.getInstance().getSign(req.getServiceType_()));
        }
        return copy;
    }

    @Override
    protected String getUserAgent() {
        // The session user agent wins when non-empty; otherwise the base class supplies one.
        String ua = ApplicationSession.getUserAgent();
        if (!TextUtils.isEmpty(ua)) {
            return ua;
        }
        return super.getUserAgent();
    }

    private static class SignRecovery {
        private static boolean isRecoverableError(int rtnCode) {
            return rtnCode == 1021
                    || rtnCode == 1011;
        }

        public static String recoverSign(int serviceType, ResponseBean response,
                @Nullable com.huawei.appgallery.serverreqkit.api.bean.RouteStrategy strategy) {
            // Builds a startup request like requestStartup, but takes its URL directly from
            // ServerAddrConfig and fetches once, without a retry loop.
            StartupRequest req = StartupRequest.newInstance();
            req.setIsBack_(1);
            req.setRequestType(RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE);
            req.setServiceType_(serviceType);
            req.setRouteStrategy(strategy);
            ServerRequestTask startupTask = new ServerRequestTask(req, null);
            req.setUrl(com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.getAddr(req.getServiceType_(), req.targetServer));
            ResponseBean result = startupTask.fetchFromNetwork();
            if (result instanceof StartupResponse) {
                // Any non-zero code on the startup response yields null.
                if (result.getRtnCode_() != 0 || result.getResponseCode() != 0) {
                    return null;
                }
                StartupResponse startupResponse = (StartupResponse) result;
                startupResponse.saveParams(req);
                // When an original response is given and the startup does not report service zone
                // 1, that response is marked -405 and no sign is returned; with a null response
                // the zone is not checked.
                if (response != null && startupResponse.getIsServiceZone_() != 1) {
                    response.setResponseCode(-405);
                    return null;
                }
                return startupResponse.getSign_();
            }
            // A result of any other type also yields null.
            return null;
        }
    }
}
