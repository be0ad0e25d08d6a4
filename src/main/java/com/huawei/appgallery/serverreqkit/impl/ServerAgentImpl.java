/*
 * Dispatches server requests, either synchronously or as ServerTask objects run on ThreadPoolUtil
 * executors. The asynchronous path first applies the run-mode whitelist: a blocked request gets a
 * PARAM_ERROR response delivered to its callback, and no URL is loaded. Otherwise ServerUrlLoader
 * hands a URL to a callback that sets it on the request and starts the task, directly for single
 * requests or through the shared ServerTaskCache for list requests. The synchronous path resolves
 * the URL inline and returns the ServerTaskEx.excute result.
 */
package com.huawei.appgallery.serverreqkit.impl;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.appgallery.serverreqkit.ServerReqKitLog;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerAgent;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.huawei.appgallery.serverreqkit.impl.cache.ServerTaskCache;
import com.huawei.appgallery.serverreqkit.impl.support.ServerTaskEx;
import com.huawei.appgallery.serverreqkit.impl.support.ServerUrlLoader;
import com.huawei.appgallery.serverreqkit.impl.trial.WhiteListManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.support.common.ThreadPoolUtil;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@ApiDefine(uri = IServerAgent.class)
@Singleton
public class ServerAgentImpl implements IServerAgent {

    private static final String TAG = "ServerAgentImpl";
    public static final int INVOKE_STORE = 1;
    public static final int INVOKE_STORE_APPLIST = 2;
    /**
     * Shared by all instances; list requests go through it instead of being executed directly.
     */
    private static ServerTaskCache cache = new ServerTaskCache();
    /**
     * Single worker thread, so prePostResult calls for blocked requests run one at a time in
     * submission order.
     */
    private static ExecutorService serialThreadPool = Executors.newFixedThreadPool(1);
    private static final int MAIN_THREAD_MSG_CODE = 0;

    /**
     * Main-thread handler holding one blocked request and its error response, so notifyResult runs
     * on the main looper whatever thread the caller is on.
     */
    private static class BlockMainHandler extends Handler {

        private final IServerCallBack callback;
        private final RequestBean request;
        private final ResponseBean response;

        public BlockMainHandler(IServerCallBack callback, RequestBean request, ResponseBean response) {
            super(Looper.getMainLooper());
            this.callback = callback;
            this.request = request;
            this.response = response;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MAIN_THREAD_MSG_CODE) {
                this.callback.notifyResult(request, response);
            }
        }
    }

    /**
     * File uploads take precedence over the serial flag: a FILE request that is also serial still
     * goes to the upload executor, and anything else defaults to the core pool.
     */
    private void executeTask(ServerTask task, BaseRequestBean request) {
        ServerReqKitLog.LOG.i(TAG, "executeTask, method:" + request.getMethod_()
                + ", ActiveCount:" + ThreadPoolUtil.CORE_THREAD_POOL.getActiveCount()
                + ", TaskCount:" + ThreadPoolUtil.CORE_THREAD_POOL.getTaskCount());
        if (request.getReqContentType() == RequestBean.ContentType.FILE) {
            task.execute(ThreadPoolUtil.UPLOAD_FILE_THREAD);
        } else if (request.isSerial()) {
            task.execute(ThreadPoolUtil.SERIAL_THREAD);
        } else {
            task.execute(ThreadPoolUtil.CORE_THREAD_POOL);
        }
    }

    /**
     * Builds the response type registered for the request's method and marks it with code 5 and
     * PARAM_ERROR; if creation throws either exception, a warning is logged and null is returned,
     * so callers may receive null.
     */
    private static ResponseBean genErrorResponse(RequestBean requestBean) {
        ResponseBean responseBean = null;
        try {
            responseBean = ServerReqRegister.createResponseBean(RequestBean.getMethod_(requestBean));
            responseBean.setResponseCode(5);
            responseBean.setErrCause(ResponseBean.ErrorCause.PARAM_ERROR);
        } catch (InstantiationException e) {
            ServerReqKitLog.LOG.w(TAG,
                    "sync invokeServer ResponseBean createResponseBean InstantiationException:" + e.toString());
        } catch (IllegalAccessException e) {
            ServerReqKitLog.LOG.w(TAG, "sync invokeServer ResponseBean createResponseBean IllegalAccessException:"
                    + e.toString());
        }
        return responseBean;
    }

    // In run mode 3 only whitelisted methods may reach the server
    private boolean shouldBlockRequest(BaseRequestBean requestBean) {
        // Example: run mode 3 with a method missing from the whitelist gives true; any other run
        // mode gives false without consulting the whitelist.
        return requestBean.getRunMode() == 3
                && !WhiteListManager.inWhiteList(requestBean.getMethod_());
    }

    @Override
    public boolean callFrontReqSync(int method) {
        return ServerTaskEx.reCallFrontSync(method);
    }

    @Override
    public void clearCache() {
        ServerTaskCache.clearCache();
        ServerReqKitLog.LOG.i(TAG, "clear http cache completed.");
    }

    @Override
    public ServerTask invokeServer(BaseRequestBean request, IServerCallBack callBack) {
        return invokeServer(request, callBack, INVOKE_STORE);
    }

    @Override
    public ServerTask invokeServerForList(BaseRequestBean request, IServerCallBack callBack) {
        return invokeServer(request, callBack, INVOKE_STORE_APPLIST);
    }

    @Override
    public boolean isTaskRunning(AsyncTask task) {
        return task == null || AsyncTask.Status.RUNNING != task.getStatus();
    }

    /**
     * The ServerTaskEx is built before the block check, so callers always get a non-null task,
     * even one that never executes.
     */
    private ServerTask invokeServer(BaseRequestBean request, IServerCallBack callBack, int method) {
        ServerTask task = new ServerTaskEx(request, callBack);

        if (shouldBlockRequest(request)) {
            ServerReqKitLog.LOG.i(TAG, "request blocked, method:" + request.getMethod_());
            ResponseBean response = genErrorResponse(request);

            // prePostResult and the main-thread notifyResult are queued independently, so their
            // relative order is not fixed.
            serialThreadPool.execute(() -> {
                callBack.prePostResult(request, response);
            });

            new BlockMainHandler(callBack, request,
                    response).obtainMessage(MAIN_THREAD_MSG_CODE).sendToTarget();

            return task;
        }

        // Execution happens inside the loader callback, so the returned task may not have started
        // yet.
        new ServerUrlLoader().loadUrl(request, url -> {
            if (method == INVOKE_STORE) {
                invokeServer(request, task, url);
            } else if (method == INVOKE_STORE_APPLIST) {
                invokeServerForList(request, task, url);
            }
        });

        return task;
    }

    /**
     * Requests aimed at the store server share the app-list pool; any other targetServer value,
     * including null, uses the common list pool.
     */
    private ServerTask invokeServerForList(BaseRequestBean request, ServerTask task, String url) {
        ServerReqKitLog.LOG.i(TAG, "invokeServerForList, method:" + request.getMethod_()
                + ", cacheSize:" + cache.size());
        request.setUrl(url);
        if (!"server.store".equals(request.targetServer)) {
            cache.execute(ThreadPoolUtil.COMMON_LIST_THREAD_POOL, task);
        } else {
            cache.execute(ThreadPoolUtil.APP_LIST_THREAD_POOL, task);
        }
        return task;
    }

    @Override
    public ResponseBean invokeServer(BaseRequestBean request) {
        // The URL is resolved before the block check, so the loader still runs for requests that
        // end up blocked.
        String url = new ServerUrlLoader().loadUrl(request);

        if (shouldBlockRequest(request)) {
            ServerReqKitLog.LOG.i(TAG, "request blocked, method:" + request.getMethod_());
            return genErrorResponse(request);
        }

        // A blank URL yields the same PARAM_ERROR response as a blocked request, and the call is
        // not attempted.
        if (StringUtils.isBlank(url)) {
            ServerReqKitLog.LOG.e(TAG, "sync invokeServer ResponseBean Interrupted,url is empty");
            return genErrorResponse(request);
        }

        return invokeServer(request, url);
    }

    private ResponseBean invokeServer(BaseRequestBean request, String url) {
        request.setUrl(url);
        return new ServerTaskEx(request, null).excute();
    }

    private ServerTask invokeServer(BaseRequestBean request, ServerTask task, String url) {
        // Sets the URL before handing the task to executeTask, which picks the executor from the
        // request's content type and serial flag.
        request.setUrl(url);
        executeTask(task, request);
        return task;
    }
}
