/*
 * Routes server requests either synchronously or asynchronously. Async calls wrap the caller's
 * callback in InterceptingCallBack, build a ServerRequestTask, load the URL through
 * ServerUrlLoader, then hand the task to an executor directly or through the list cache
 * HttpCacheAgent. Requests with run mode 3 whose method is not registered get a placeholder error
 * response instead of a network call. After a response arrives, a ServerInterceptListener may
 * replace it, with up to six seconds of waiting. The single-thread backgroundExecutor makes
 * interception finish before the deferred final notification.
 */
package com.tortetia.litegames;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.api.listener.b;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@ApiDefine(uri = b.class)
@Singleton
public class ServerAgentImpl implements b {
    /**
     * A single thread, so runnables run one at a time in the order submitted; InterceptingCallBack
     * relies on this to finish interception before its deferred notification starts.
     */
    private static ExecutorService backgroundExecutor = Executors.newFixedThreadPool(1);

    /**
     * Shared by every instance; invokeForList queues list requests through it and logs its session
     * cache size.
     */
    private static HttpCacheAgent cache = new HttpCacheAgent();

    /**
     * Picks the executor by precedence: file content type first, even for serial requests, then
     * the serial flag, else the default pool. The log line always reports the default pool's
     * active and queued counts, whichever executor is chosen.
     */
    private void dispatchTask(TaskResult task, BaseRequestBean request) {
        Logger logger = ServerRequestKit.INSTANCE;
        String method = request.getMethod_();
        ThreadPoolExecutor threadPoolExecutor = RequestExecutors.defaultExecutor;
        logger.info("ServerAgentImpl", "executeTask, method:" + method + ", ActiveCount:" + threadPoolExecutor.getActiveCount() + ", Waiting Task Count:" + threadPoolExecutor.getQueue().size());
        if (request.getReqContentType() == RequestBean.a_2.FILE) {
            task.executeOn(RequestExecutors.fileExecutor);
        } else if (request.isSerial()) {
            task.executeOn(RequestExecutors.serialExecutor);
        } else {
            task.executeOn(RequestExecutors.defaultExecutor);
        }
    }

    /**
     * 构建缺省ResponseBean对象
     *
     * @param request request
     * @return response
     */
    private static ResponseBean createResponseBean(RequestBean request) {
        // Stays null so both failure branches return null, which callers then pass on as the
        // response.
        ResponseBean emptyResponse = null;
        try {
            // Builds a response of the class mapped to the request's method and marks it with
            // response code 5 and error cause PARAM_ERROR.
            ResponseBean responseBean = com.huawei.appgallery.serverreqkit.api.b.a(RequestBean.getMethod_(request));
            responseBean.setResponseCode(5);
            responseBean.setErrCause(ResponseBean.a_2.PARAM_ERROR);
            return responseBean;
        } catch (InstantiationException e) {
            ServerRequestKit.INSTANCE.warn("ServerAgentImpl", "sync invokeServer ResponseBean createResponseBean InstantiationException:" + e.toString());
            return emptyResponse;
        } catch (IllegalAccessException e2) {
            ServerRequestKit.INSTANCE.warn("ServerAgentImpl", "sync invokeServer ResponseBean createResponseBean IllegalAccessException:" + e2.toString());
            return emptyResponse;
        }
    }

    @Nullable
    private static ResponseBean interceptRequest(@NonNull ServerInterceptListener serverInterceptListener, @Nullable final RequestBean requestBean, @Nullable final ResponseBean responseBean) {
        Task<ResponseBean> onIntercept = serverInterceptListener.onIntercept(requestBean, responseBean);
        try {
            // Blocks the calling thread for at most six seconds; a timeout, failure or
            // interruption is caught below and becomes null, which every caller treats as keeping
            // the original response.
            return Tasks.await(onIntercept, 6L, TimeUnit.SECONDS);
        } catch (Exception e) {
            ServerRequestKit.INSTANCE.info("ServerAgentImpl", "interceptRequest failed: " + e);
            return null;
        }
    }

    /**
     * i selects the path taken after the URL loads (1 direct, 2 list cache). A blocked request
     * never reaches the network: the placeholder goes to callBack.prePostResult on backgroundExecutor and to
     * callBack.notifyResult on the main looper. Its returned task is never executed.
     */
    private TaskResult invokeAsync(BaseRequestBean baseRequestBean, final IServerCallBack callBack, final int i) {
        // The task is created and returned before it has a URL; it is only queued once
        // loadUrlAsync completes and dispatchByType picks an executor, so callers get an unstarted
        // task back.
        final ServerRequestTask serverRequestTask = new ServerRequestTask(baseRequestBean, callBack);
        final BaseRequestBean baseRequestBean2 = baseRequestBean;
        if (isBlocked(baseRequestBean2)) {
            ServerRequestKit.INSTANCE.info("ServerAgentImpl", "request blocked, method:" + baseRequestBean2.getMethod_());
            final ResponseBean createResponseBean = createResponseBean(baseRequestBean);
            backgroundExecutor.execute(new Runnable() {
                public void run() {
                    callBack.prePostResult(baseRequestBean, createResponseBean);
                }
            });
            new MainThreadCallbackHandler(callBack, baseRequestBean, createResponseBean).obtainMessage(0).sendToTarget();
            return serverRequestTask;
        }
        new ServerUrlLoader().loadUrlAsync(baseRequestBean, new ServerUrlLoader.IAsyncUrlCallBack() {
            @Override
            public void onLoadCompleted(String str) {
                ServerAgentImpl.this.dispatchByType(i, baseRequestBean, serverRequestTask, str);
            }
        });
        return serverRequestTask;
    }

    private ResponseBean invokeSyncWithUrl(BaseRequestBean baseRequestBean, String str) {
        baseRequestBean.setUrl(str);
        // No callback is attached and fetchResponse is called on the current thread, so the
        // synchronous invokeServer waits for it.
        return new ServerRequestTask(baseRequestBean, null).fetchResponse();
    }

    // 1: dispatch the task directly, 2: queue it through the list cache
    private void dispatchByType(int type, BaseRequestBean baseRequestBean, TaskResult task, String url) {
        // Any other type value dispatches nothing, leaving the task unexecuted.
        if (type == 1) {
            dispatchWithUrl(baseRequestBean, task, url);
        } else if (type == 2) {
            invokeForList(baseRequestBean, task, url);
        }
    }

    private TaskResult dispatchWithUrl(BaseRequestBean baseRequestBean, TaskResult task, String str) {
        // Sets the URL on the same request object the task was built with, before the task is
        // queued.
        baseRequestBean.setUrl(str);
        dispatchTask(task, baseRequestBean);
        return task;
    }

    private TaskResult invokeForList(BaseRequestBean request, TaskResult task, String url) {
        ServerRequestKit.INSTANCE.info("ServerAgentImpl", "invokeServerForList, method:" + request.getMethod_() + ", cacheSize:" + cache.getSessionCacheSize());
        request.setUrl(url);
        // Only a targetServer of exactly "server.store" uses storeListExecutor; any other value,
        // including null because the constant is on the left of equals, uses listExecutor.
        cache.execute(!"server.store".equals(request.targetServer) ? RequestExecutors.listExecutor : RequestExecutors.storeListExecutor, task);
        return task;
    }

    private boolean isBlocked(BaseRequestBean baseRequestBean) {
        // Both conditions are needed: run mode 3 blocks nothing if the method name is registered
        // in StringRegistry.
        return baseRequestBean.getRunMode() == 3 && !StringRegistry.isRegistered(baseRequestBean.getMethod_());
    }

    /**
     * 清除HTTP缓存数据接口
     */
    @Override
    public void clearCache() {
        HttpCacheAgent.clearHttpCache();
        ServerRequestKit.INSTANCE.info("ServerAgentImpl", "clear http cache completed.");
    }

    @Override
    public boolean isTaskRunning(AsyncTask asyncTask) {
        return asyncTask == null || AsyncTask.Status.RUNNING != asyncTask.getStatus();
    }

    /**
     * 异步请求,并设置IServerCallBack回调
     *
     * @param reqBean request
     * @param remoteCallback callback
     */
    @Override
    public TaskResult invokeServerForList(BaseRequestBean reqBean, IServerCallBack remoteCallback) {
        // Type 2 routes the task through HttpCacheAgent on a list executor once the URL loads.
        return invokeAsync(reqBean, new InterceptingCallBack(remoteCallback), 2);
    }

    /**
     * Once prePostResult decides to intercept, notifyResult is deferred onto the same single-thread backgroundExecutor.
     * Since prePostResult queued interceptAndNotify first, it finishes before notifyResult's runnable runs, and
     * cachedResponse is already set when notifyCallBack reads it.
     */
    private static class InterceptingCallBack implements IServerCallBack {
        @Nullable
        private IServerCallBack callBack;
        /**
         * Response from the interceptor, or null if it returned none or timed out; notifyCallBack
         * prefers it over the original.
         */
        @Nullable
        private ResponseBean cachedResponse = null;
        private boolean intercepted = false;

        InterceptingCallBack(@Nullable IServerCallBack callBack) {
            this.callBack = callBack;
        }

        private void notifyAsync(final RequestBean requestBean, final ResponseBean responseBean) {
            // Hands the final notification to BackgroundExecutor.INSTANCE, a different executor
            // from ServerAgentImpl.backgroundExecutor, so notifyCallBack does not occupy that
            // single thread.
            BackgroundExecutor.INSTANCE.execute(new Runnable() {
                public void run() {
                    notifyCallBack(requestBean, responseBean);
                }
            });
        }

        private void interceptAndNotify(ServerInterceptListener listener, RequestBean requestBean, ResponseBean responseBean) {
            ResponseBean interceptRequest = ServerAgentImpl.interceptRequest(listener, requestBean, responseBean);
            // Stored even when null, so a failed or timed-out interception makes notifyCallBack
            // fall back to the original response.
            cachedResponse = interceptRequest;
            if (callBack != null) {
                if (interceptRequest != null) {
                    callBack.prePostResult(requestBean, interceptRequest);
                } else {
                    callBack.prePostResult(requestBean, responseBean);
                }
            }
        }

        @Override
        public void notifyResult(final RequestBean requestBean, final ResponseBean responseBean) {
            // Deferral goes through backgroundExecutor so it queues behind interceptAndNotify;
            // without interception the wrapped callback is called at once on the current thread.
            if (intercepted) {
                ServerAgentImpl.backgroundExecutor.execute(new Runnable() {
                    public void run() {
                        notifyAsync(requestBean, responseBean);
                    }
                });
            } else if (callBack != null) {
                callBack.notifyResult(requestBean, responseBean);
            }
        }

        @Override
        public void prePostResult(final RequestBean requestBean, final ResponseBean responseBean) {
            ServerInterceptListener takeInterceptor = ServerInterceptImpl.takeInterceptor(requestBean);
            if (takeInterceptor != null && takeInterceptor.shouldIntercept(requestBean, responseBean)) {
                // intercepted is never reset. Once one prePostResult call intercepts, every later notifyResult call on
                // this wrapper is deferred.
                intercepted = true;
            }
            // Passes straight through when nothing intercepted, and also when intercepted is still
            // true from an earlier call but this request has no interceptor: a first call that
            // intercepts followed by a second with no listener sends the second directly to the
            // wrapped prePostResult.
            if (!intercepted || takeInterceptor == null) {
                IServerCallBack iServerCallBack = callBack;
                if (iServerCallBack != null) {
                    iServerCallBack.prePostResult(requestBean, responseBean);
                }
            } else {
                // The wrapped prePostResult is then called from interceptAndNotify on the
                // background thread, once the interceptor answers or six seconds pass.
                ServerAgentImpl.backgroundExecutor.execute(new Runnable() {
                    public void run() {
                        interceptAndNotify(takeInterceptor, requestBean, responseBean);
                    }
                });
            }
        }

        private void notifyCallBack(RequestBean requestBean, ResponseBean responseBean) {
            if (callBack != null) {
                ResponseBean responseBean2 = cachedResponse;
                if (responseBean2 != null) {
                    callBack.notifyResult(requestBean, responseBean2);
                } else {
                    callBack.notifyResult(requestBean, responseBean);
                }
            }
        }
    }

    /**
     * Bound to the main looper, so message 0 delivers callBack.notifyResult on the main thread whatever
     * thread posts it. Other what values are ignored.
     */
    private static class MainThreadCallbackHandler extends Handler {
        private final IServerCallBack callBack;
        private final RequestBean request;
        private final ResponseBean response;

        public MainThreadCallbackHandler(IServerCallBack serverCallBack, RequestBean requestBean, ResponseBean responseBean) {
            super(Looper.getMainLooper());
            this.callBack = serverCallBack;
            this.request = requestBean;
            this.response = responseBean;
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            if (message.what == 0) {
                this.callBack.notifyResult(this.request, this.response);
            }
        }
    }

    /**
     * Resolves the URL before the block check, so even blocked requests run loadUrlSync. An empty
     * URL yields the placeholder error response, which still goes through the interceptor; an
     * interceptor that returns null or times out leaves the current response in place.
     */
    @Override
    public ResponseBean invokeServer(BaseRequestBean baseRequestBean) {
        ResponseBean responseBean;
        String loadUrlSync = new ServerUrlLoader().loadUrlSync(baseRequestBean);
        if (isBlocked(baseRequestBean)) {
            ServerRequestKit.INSTANCE.info("ServerAgentImpl", "request blocked, method:" + baseRequestBean.getMethod_());
            return createResponseBean(baseRequestBean);
        }
        if (StringUtil.isEmpty(loadUrlSync)) {
            ServerRequestKit.INSTANCE.error("ServerAgentImpl", "sync invokeServer ResponseBean Interrupted,url is empty");
            responseBean = createResponseBean(baseRequestBean);
        } else {
            responseBean = invokeSyncWithUrl(baseRequestBean, loadUrlSync);
        }
        ServerInterceptListener takeInterceptor = ServerInterceptImpl.takeInterceptor(baseRequestBean);
        if (takeInterceptor != null && takeInterceptor.shouldIntercept(baseRequestBean, responseBean)) {
            ResponseBean interceptRequest = interceptRequest(takeInterceptor, baseRequestBean, responseBean);
            if (interceptRequest != null) {
                return interceptRequest;
            }
        }
        return responseBean;
    }

    /**
     * 异步请求、并立刻执行Request Task接口
     *
     * @param request request
     * @param callback callback
     * @return TaskResult
     */
    @Override
    public TaskResult invokeServer(BaseRequestBean request, IServerCallBack callback) {
        // Type 1 sends the task straight to an executor once its URL loads.
        return invokeAsync(request, new InterceptingCallBack(callback), 1);
    }
}
