/*
 * Runs one server exchange as a CacheStore subclass and keeps its request signed. Before sending,
 * beforeRequest calls prepareSign. When a needed sign is missing and the session holds none, a
 * startup request runs synchronously, and its sign is written into this task's request. After
 * completion, onRequestCompleted reports failures and timing. On return codes 1021 or 1011 it
 * fetches a fresh sign through another startup request, limited by the per-task retryCount.
 * onRetryCompleted moves the request to a backup URL when one differs from the current one.
 * startTime links onRequestStart to onRequestCompleted.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.RouteStrategy;
import com.huawei.appgallery.serverreqkit.api.bean.ServerAddressResolver;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.concurrent.CountDownLatch;

/**
 * 后台服务器单次交互
 * 继承自CacheStore类，用于处理具体的服务器请求任务
 * 
 */
public class ServerTaskEx extends CacheStore {
    /**
     * 请求开始时间
     */
    private long startTime = 0;
    /**
     * 重试次数
     */
    private int retryCount = 0;

    /**
     * 构造函数
     * @param request 请求对象
     * @param callBack 服务器回调接口
     */
    public ServerTaskEx(RequestBean request, IServerCallBack callBack) {
        super(request, callBack);
    }

    /**
     * 准备签名
     * 如果请求需要签名但没有签名，则从HcridSession中获取签名
     * @return true表示HcridSession中没有签名，需要先请求启动接口，false表示不需要
     */
    private boolean prepareSign() {
        // 检查请求是否可以签名
        if (!(getRequest() instanceof BaseRequestBean)) {
            // Only BaseRequestBean carries sign fields, so any other request type needs no
            // preparation.
            return false;
        }
        // 启动请求不需要签名
        if (getRequest() instanceof StartupRequest) {
            // A startup request never reports a missing sign here, so the startup tasks built in
            // this class never start yet another startup call through beforeRequest.
            return false;
        }
        BaseRequestBean baseRequest = (BaseRequestBean)getRequest();
        // 检查请求是否需要签名
        if(baseRequest.isNeedSign()) {
            // This is the same request object as baseRequest, cast again.
            BaseRequestBean takeRequest = (BaseRequestBean)getRequest();
            // 检查请求是否已有签名
            if (TextUtils.isEmpty(takeRequest.getSign_())) {
                // 从HcridSession中获取签名
                String sign = HcridSession.getInstance().getSign(takeRequest.getServiceType_());
                if(StringUtils.isBlank(sign)) {
                    // 签名为空，需要请求启动接口
                    ServerReqLog.LOG.d("ServerTaskEx", "no sign in HcridSession");
                    // The request is left unsigned, and the caller is told to run the startup
                    // request first.
                    return true;
                }else {
                    // 签名不为空，直接使用
                    ServerReqLog.LOG.d("ServerTaskEx", "has sign in HcridSession");
                    // The session's sign is copied into the request, so no startup call is needed.
                    takeRequest.setSign_(sign);
                }
            }
        }
        // Reached when no sign is needed, a sign is already present, or the session supplied one.
        return false;
    }

    /**
     * 同步结果类
     * 用于在多线程环境中传递异步请求结果
     */
    private static final class SyncResult {
        /**
         * 请求结果
         */
        private ResponseBean response;
        /**
         * 倒计时锁
         */
        private final CountDownLatch latch = new CountDownLatch(1);
    }

    /**
     * 异步获取启动响应
     * 在后台线程中执行，获取启动响应并存储到SyncResult中
     * @param syncResult 同步结果对象
     * @param serviceType 服务类型
     * @param request 请求对象
     */
    private void fetchStartupAsync(SyncResult syncResult, final int serviceType, final RequestBean request) {
        // prepareSign is checked again on the executor thread. If a sign reached the session in
        // the meantime, no startup call is made and response stays null.
        if (prepareSign()) {
            syncResult.response = requestStartupSync(serviceType, request);
        } else {
            ServerReqLog.LOG.d("ServerTaskEx", "startup request already called");
        }
        // The latch is released after either branch, which ends the wait in executeSync.
        syncResult.latch.countDown();
    }

    /**
     * 执行同步请求
     * 等待前台任务结束，然后在后台线程中请求启动接口并等待结果
     * @param request 请求对象
     * @return 响应对象
     */
    private ResponseBean executeSync(final RequestBean request) {
        // Requests that are not BaseRequestBean fall back to the default service type.
        int posId = DefaultServiceType.get();
        if (request instanceof BaseRequestBean) {
            posId = ((BaseRequestBean) request).getServiceType_();
        }
        // This final copy lets the anonymous Runnable capture the service type.
        final int serviceType = posId;
        // 等待前台任务结束
        if (waitForFrontTasks()) {
            // A fresh SyncResult for each call carries the response from the pool thread back to
            // this thread.
            final SyncResult syncResult = new SyncResult();
            // 在后台线程中获取启动响应
            ThreadPools.BACKGROUND_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // This runs on a BACKGROUND_EXECUTOR thread, not on the caller's thread.
                    fetchStartupAsync(syncResult, serviceType, request);
                }
            });
            // An interrupt does not end the wait; the interrupt status is restored afterwards.
            // Whatever is in syncResult.response, possibly null, is returned.
            boolean interrupted = false;
            while (true) {
                try {
                    // 等待异步请求完成
                    syncResult.latch.await();
                    // The loop is left only once fetchStartupAsync has counted the latch down.
                    break;
                }
                catch (InterruptedException e) {
                    // 被中断
                    ServerReqLog.LOG.w("ServerTaskEx", "await interrupted");
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            // The result is null when the background re-check found a sign and skipped the startup
            // call.
            return syncResult.response;
        }
        // 直接同步请求启动接口
        ResponseBean responseBean = requestStartupSync(posId, request);

        return responseBean;
    }

    /**
     * 重置请求签名
     * @param sign 新的签名
     */
    private void applySign(String sign) {
        // Non-BaseRequestBean requests are left untouched.
        if (getRequest() instanceof BaseRequestBean) {
            BaseRequestBean request = (BaseRequestBean)getRequest();
            // A null sign, or a request that does not need signing, leaves the current sign
            // unchanged.
            if (request.isNeedSign() && null != sign) {
                ServerReqLog.LOG.i("ServerTaskEx", "resetSign");
                request.setSign(sign);
            }
        }
    }

    /**
     * 同步获取启动响应
     * 发送启动请求并处理响应
     * @param serviceType 服务类型
     * @param request 原始请求对象
     * @return 响应对象
     */
    private ResponseBean requestStartupSync(final int serviceType, final RequestBean request) {
        // 创建启动请求
        StartupRequest startupRequest =  StartupRequest.newInstance();
        // 设置路由策略
        startupRequest.setRouteStrategy(request.getRouteStrategy());
        // 设置请求标志
        startupRequest.setIsBack_(1);
        // 设置请求类型
        startupRequest.setRequestType(RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE);
        // 设置服务类型
        startupRequest.setServiceType_(serviceType);
        // 创建任务
        ServerTaskEx task = new ServerTaskEx(startupRequest, null);
        // 解析请求URL
        UrlResolver resolver = new UrlResolver();
        // The URL is resolved from the startup request itself, so it must come after the route
        // strategy and service type are set on it.
        startupRequest.setUrl(resolver.resolveUrl(startupRequest));
        ResponseBean responseBean;
        // The startup task is executed again for as long as its shouldRetry accepts the last
        // response.
        do {
            // 发送请求
            responseBean = task.execute();
            // 处理响应
            if (responseBean instanceof StartupResponse && responseBean.getResponseCode() == 0
                    && responseBean.getRtnCode_() == 0) {
                StartupResponse startupResponse = (StartupResponse)responseBean;
                startupResponse.saveParams(startupRequest);
                // The sign is applied to this task's request, not to the startup task's request.
                // Each successful attempt saves the startup params and overwrites the sign again.
                applySign(startupResponse.getSign_());
            }
        } while (task.shouldRetry(responseBean));
        // The last response is returned whether or not it succeeded.
        return responseBean;
    }

    /**
     * 等待线程池中的活跃任务结束，最多等待约3秒
     * @return 始终返回true
     */
    private boolean waitForFrontTasks() {
        // 检查线程池中是否有活跃线程
        int count;
        // This budget is counted in whole 200 ms steps, not as measured elapsed time.
        long waitTime = 3000;
        long current = 0L;
        // The loop polls the executor's active thread count until it drops to zero or the budget
        // runs out.
        for (count = ThreadPools.BACKGROUND_EXECUTOR.getActiveCount(); count >0; count = ThreadPools.BACKGROUND_EXECUTOR.getActiveCount()) {
            // 休眠200ms
            try {
                // An interrupted sleep is logged and still counted as a full 200 ms step.
                Thread.sleep(200);
            }
            catch (InterruptedException ex) {
                // 线程被中断
                ServerReqLog.LOG.d("ServerTaskEx", "wait for thread terminated");
            }
            // The check runs before the increment. current reads 0, 200, …, 3000 over sixteen
            // passes, so the seventeenth pass breaks, after at most about 3.4 s of sleeping.
            if (current > waitTime) {
                break;
            }
            // 累计等待时间
            current += 200L;

            ServerReqLog.LOG.d("ServerTaskEx", "wait for the front2 result");
        }

        // The result is true whether the pool went idle or the budget ran out.
        return true;
    }

    /**
     * 请求完成时上报统计，签名错误时重新获取签名
     * @param result 执行结果
     */
    @Override
    public void onRequestCompleted(ResponseBean result) {
        // 如果请求失败，记录失败信息
        if (result.getResponseCode() != 0 || result.getRtnCode_() != 0) {
            // The failure period is measured from the timestamp taken in onRequestStart.
            long period = System.currentTimeMillis() - startTime;
            ErrorReportHelper.reportFailure(result, getRequest(), period);
        }
        // Details are reported only once onRequestStart has stamped startTime.
        if (startTime > 0) {
            // This is the sum of the inherited connect and response costs.
            long realCost = connectCost + responseCost;
            ErrorReportHelper.reportRequestDetail(result, getRequest(), realCost, 0, responseCost, errorInfo, getRequestInfo());
        }

        // Only a BaseRequestBean request can ask for the sign re-fetch; any other type ends here.
        if (!(getRequest() instanceof BaseRequestBean)) {
            return;
        }
        BaseRequestBean baseRequest = (BaseRequestBean)getRequest();
        // Both conditions must hold: the request allows a front recall and the return code is 1021
        // or 1011.
        if(baseRequest.isNeedRecallFront() && SignRetryHelper.isRetryableError(result.getRtnCode_())) {
            // 根据 Activity 运行状态决定重试次数
            int retryTimes = 1;
            // A running activity allows three sign re-fetches per task; otherwise only one is
            // allowed.
            if (ActivityUtil.isActivityRunningCheck(ApplicationWrapper.getInstance().getContext())) {
                retryTimes = 3;
            }
            // The post-increment counts every attempt. With retryTimes 3, calls seeing retryCount
            // 0, 1 and 2 go on and the fourth returns. A copy() starts again at 0.
            if (retryCount++ >= retryTimes) {
                return;
            }
            String warnMsh = "reCallFrontSync, hcrID or sign error! method:" + getRequest().getMethod_() + ", rtnCode:"
                    + result.getRtnCode_();
            ServerReqLog.LOG.e("ServerTaskEx", warnMsh);
            // This makes a blocking startup request on the calling thread.
            String sign = SignRetryHelper.fetchBackupSign(baseRequest.getServiceType_(), result,
                    baseRequest.getRouteStrategy());
            // When no sign comes back, the result is left as it was.
            if (null != sign) {
                applySign(sign);
                // The result's response code is set to 1 only after a new sign has been applied.
                result.setResponseCode(1);
            }
        }
    }

    /**
     * Storing to the cache triggers nothing in this task.
     */
    @Override
    public void onCacheStored(String url, String originReqMd5,
                  ResponseBean responseBean) {
    }

    @Override
    public void onRequestStart() {
        // This stamp drives both the failure period and the detail-report guard in
        // onRequestCompleted.
        startTime = System.currentTimeMillis();
    }

    /**
     * 处理请求失败的重试逻辑
     * 检查是否需要切换到备份服务器重试
     * @param responseBean 响应对象
     * @return true表示需要重试，false表示不需要重试
     */
    @Override
    protected boolean onRetryCompleted(ResponseBean responseBean) {
        // 检查请求是否可以切换URL
        if (!(getRequest() instanceof BaseRequestBean)) {
            return false;
        }
        BaseRequestBean baseRequest = (BaseRequestBean)getRequest();
        // 获取备份信息
        ServerAddressResolver.BackupInfo backupInfo = ServerAddressResolver.getBackupInfo(baseRequest.getServiceType_(), baseRequest.targetServer);
        // This stays false, so no retry happens, unless a usable backup URL is found.
        boolean isTansUrl = false;
        // 检查是否有可用的备份服务器
        if (backupInfo.hasBackup()) {
            String backupUrl = backupInfo.getUrl();
            // 检查备份URL是否有效，且与当前URL不同
            if (!TextUtils.isEmpty(backupUrl) && !backupUrl.equals(baseRequest.getUrl())) {
                isTansUrl = true;
            }
        } else {
            // 检查是否是网络连接问题
            if (responseBean.getErrCause() == ResponseBean.ErrorCause.IO_EXCEPTION
                    || responseBean.getErrCause() == ResponseBean.ErrorCause.CONNECT_EXCEPTION
                    || responseBean.getErrCause() == ResponseBean.ErrorCause.UNKNOWN_EXCEPTION) {
                // 上报当前URL访问失败
                ServerFailureReporter.getInstance().reportFailedUrl(baseRequest.getUrl());
            }
        }
        // 如果需要切换URL，则更新请求URL并重置重试次数
        if (isTansUrl) {
            ServerReqLog.LOG.i("ServerTaskEx", "onRetryCompleted, trans to backupUrl");
            // Switching the URL and resetting the inherited retryIndex to 0 always happen
            // together.
            baseRequest.setUrl(backupInfo.getUrl());
            retryIndex = 0;
        }
        ServerReqLog.LOG.i("ServerTaskEx", "[" + baseRequest.getMethod_() + "]onRetryCompleted retry=" + isTansUrl);
        // The method returns true only when the URL was switched.
        return isTansUrl;
    }

    /**
     * 请求前检查签名，缺少签名时同步请求启动接口
     * @param request 请求对象
     * @return 响应对象，如果不需要同步发送则返回null
     */
    @Override
    protected ResponseBean beforeRequest(RequestBean request) {
        // 检查是否需要同步发送请求
        if(prepareSign()) {
            // executeSync may itself return null, the same result as when no synchronous startup
            // is needed.
            return executeSync(request);
        }
        return null;
    }

    /**
     * 克隆当前任务
     * @return 克隆的任务对象
     */
    @Override
    public CacheStore copy() {

        // The copy gets the same request, callback, configs, tag and flag. retryCount and
        // startTime start fresh.
        CacheStore task = new ServerTaskEx(getRequest(), callBack);
        task.setRequestConfig(getRequestConfig());
        task.requestTag = this.requestTag;
        task.requestFlag = this.requestFlag;
        task.setCacheConfig(getCacheConfig());
        if(task.getRequest() instanceof BaseRequestBean ){
            BaseRequestBean cloneRequest = (BaseRequestBean) task.getRequest();
            String sign = HcridSession.getInstance().getSign(cloneRequest.getServiceType_());
            // The copy's sign is replaced by whatever the session currently holds for its service
            // type.
            cloneRequest.setSign(sign);
        }
        return task;
    }


    @Override
    protected String getHcrId() {
        String hcrID = HcridHolder.get();
        // The holder's value is preferred; when it is empty or null, the superclass value is used.
        return TextUtils.isEmpty(hcrID) ? super.getHcrId() : hcrID;
    }

    /**
     * 签名重试帮助类
     * 用于处理签名错误时的重试逻辑
     */
    private static class SignRetryHelper {
        /**
         * 检查是否是可重试的错误
         * @param rtnCode 返回码
         * @return true表示是可重试的错误，false表示不是
         */
        private static boolean isRetryableError(int rtnCode) {
            // These two return codes are the ones that allow a sign re-fetch.
            return rtnCode == 1021 || rtnCode == 1011;
        }

        /**
         * 获取备份签名
         * 发送启动请求获取新的签名
         * @param serviceType 服务类型
         * @param rsp 响应对象
         * @param routeStrategy 路由策略
         * @return 备份签名，如果获取失败则返回null
         */
        public static String fetchBackupSign(int serviceType,ResponseBean rsp,@Nullable RouteStrategy routeStrategy) {
            // The request is built like the one in requestStartupSync, but it is executed once,
            // with no retry loop.
            StartupRequest startupRequest =  StartupRequest.newInstance();
            startupRequest.setIsBack_(1);
            startupRequest.setRequestType(RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE);
            startupRequest.setServiceType_(serviceType);
            startupRequest.setRouteStrategy(routeStrategy);
            ServerTaskEx task =new ServerTaskEx(startupRequest, null);
            // The URL comes from ServerAddressResolver by service type and target server rather
            // than from UrlResolver.
            startupRequest.setUrl(ServerAddressResolver.getUrl(startupRequest.getServiceType_(), startupRequest.targetServer));
            ResponseBean rsp1 =task.execute();
            // Only a StartupResponse with both codes equal to 0 is used; any other outcome returns
            // null.
            if (rsp1 instanceof StartupResponse && rsp1.getRtnCode_() == 0
                    && rsp1.getResponseCode() == 0) {
                StartupResponse startupResponse = (StartupResponse)rsp1;
                startupResponse.saveParams(startupRequest);
                // The sign is returned when rsp is null or the service zone flag is 1. Otherwise
                // rsp gets response code -405 and null is returned.
                if (null != rsp && startupResponse.getIsServiceZone_() != 1) {
                    rsp.setResponseCode(-405);
                } else {
                    return startupResponse.getSign_();
                }
            }
            return null;
        }
    }
}
