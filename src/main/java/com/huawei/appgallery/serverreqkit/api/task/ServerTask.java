/*
 * Runs one server request as an Android AsyncTask. doInBackground may answer from a disk cache
 * first; otherwise excute loops over callStore, which checks throttling and the network, posts the
 * body through HttpUtil and turns the HTTP result into a ResponseBean with a response code and
 * error cause. Replies are cached as raw JSON in files named by a hash of the cache ID, and read
 * back through the same parseResponse path. The callback hears prePostResult on the worker thread
 * and notifyResult from onPostExecute, unless a TaskListener takes over. Empty hooks let
 * subclasses shape the flow.
 */
package com.huawei.appgallery.serverreqkit.api.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.storage.SerializedObject;
import com.huawei.appgallery.serverreqkit.ServerReqKitLog;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.impl.cache.ServerTaskCache;
import com.huawei.appgallery.serverreqkit.impl.support.StartupInterceptor;
import com.huawei.appmarket.sdk.foundation.http.HttpUtil;
import com.huawei.appmarket.sdk.foundation.utils.ByteUtil;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.ServerAccessController;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器请求异步任务，支持DNS解析，缓存处理等。
 */
public class ServerTask extends AsyncTask<RequestBean, Void, ResponseBean> implements IResponseProcessor {
    /**
     * Number of extra callStore attempts retry allows before handing the decision to
     * onRetryCompleted; with 3, a failing request runs four times before that hook is asked.
     */
    protected static final int MAX_RETRY_TIMES = 3;

    protected static final String TAG = "ServerAgentImpl";

    /**
     * Shared by every task: the maintain time from the last 537 reply, overwritten by each later
     * one and read through getMaintainTime.
     */
    private static String maintainTime;

    protected IServerCallBack callback;

    /**
     * Set only when the task is built on the main thread; doInBackground sends cached
     * REQUEST_CACHE responses to it and skips that step when it is null.
     */
    protected Handler handler;

    /**
     * When set, onPostExecute hands the finished task to it instead of calling notifyResult, and
     * onCancelled reports to it.
     */
    protected TaskListener listener;

    /**
     * Counts attempts already made; retry increments it after each failed callStore, and a copy
     * starts again at zero.
     */
    protected int retryTimes = 0;

    private ResponseBean response;

    /**
     * Handles failures for this task: reachability after an IOException, mapping of exceptions and
     * the null fallback at the end of callStore.
     */
    private ResponseHandler responseHandler;

    private RequestBean request;

    /**
     * The client of the post in flight, replaced on every post so cancelTask can abort the live
     * connection; cancelTask sets it back to null.
     */
    protected HttpUtil httpUtil = null;

    /**
     * 判断从缓存读数据处理是否成功标志
     */
    private boolean readCacheSucc = false;

    /**
     * 此次请求是否需要重试
     */
    private boolean needRetry = false;

    private String sessionID;

    /**
     * IP list supplied through setDNKeeperData and handed to HttpUtil before each form, JSON or
     * plain post; file uploads do not use it.
     */
    protected List<String> dnkeeperIps = null;

    protected String curHost = null;

    /**
     * The session ID joins the request's cache ID with the callback's hash code, so two callbacks
     * on the same cached request get different IDs. The handler is created only when this runs on
     * the main thread, so a task built on a worker thread never delivers cached results through
     * it.
     */
    public ServerTask(RequestBean request, IServerCallBack callback) {
        setRequest(request);
        this.callback = callback;
        responseHandler = new ResponseHandler(this);
        setSessionID(RequestBean.getCacheID(request));
        if (callback != null) {
            setSessionID(getSessionID() + callback.hashCode());
        }

        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            this.handler = new TaskCacheHandler(this);
        }
    }

    /**
     * Posts with the DNKeeper IPs applied, using the four-argument doPost when no content type is
     * given. On an IOException it records, unless the task was cancelled, whether the network
     * answers a ping or a host check, logs the method and URL, and rethrows so callStore passes
     * the error to filterResponseException.
     */
    private HttpUtil.HttpResponseParams doPostWithDnsParse(String url, String host, String body, String userAgent,
        String contentType) throws IOException {
        httpUtil = new HttpUtil();
        httpUtil.setTargetServer(getRequest().targetServer);
        try {
            httpUtil.setDNKeeperData(dnkeeperIps);
            if (contentType != null) {
                return httpUtil.doPost(url, host, body, userAgent, contentType);
            } else {
                return httpUtil.doPost(url, host, body, userAgent);
            }
        } catch (IOException e) {
            if (!isCancelled()) {
                responseHandler.setReach(NetworkUtil.isReachableByPing(HomeCountryUtils.isRegionFlagSet())
                    || DeviceStateKit.isHostReachable());
            }
            ServerReqKitLog.LOG.w(TAG, "doPostWithDnsParse() error, method:" + RequestBean.getMethod_(getRequest())
                + ", url:" + url + ", currentTime:" + System.currentTimeMillis() + ", " + e.getClass().getSimpleName());
            throw e;
        }

    }

    /**
     * Maps a cache ID to a file under the cache directory named by its hash; a null or empty ID
     * comes back unchanged, and if hashing gives an empty key the ID itself is used as the file
     * name.
     */
    private static String getCacheFile(String cacheID) {
        String file = cacheID;
        if (!TextUtils.isEmpty(cacheID)) {
            String key = hashKeyForDisk(cacheID);
            if (!TextUtils.isEmpty(key)) {
                file = ServerTaskCache.getCachePath() + key;
            }
        }
        return file;
    }

    /**
     * Get the maintainTime from server response
     *
     * @return maintainTime
     */
    public static String getMaintainTime() {
        return maintainTime;
    }

    /**
     * Hex MD5 of the UTF-8 bytes of the key, falling back to the decimal String.hashCode when MD5
     * or UTF-8 is unavailable, so the same ID always maps to the same file on a given device.
     */
    private static String hashKeyForDisk(String key) {
        if (key == null) {
            return null;
        }
        String cacheKey;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes("UTF-8"));
            cacheKey = ByteUtil.bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        } catch (UnsupportedEncodingException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Early delivery on the worker thread through prePostResult, skipped when cancelled or without
     * a callback. A null response becomes a fresh bean for the method with UNKNOWN_EXCEPTION, or a
     * plain ResponseBean with PARAM_ERROR if creating it fails, and code 1 in both cases.
     */
    private void onNotifyResultInBackround(ResponseBean response) {
        if (isCancelled() || this.callback == null) {
            return;
        }

        ResponseBean bean = response;
        if (response == null) {
            bean = response;
            ServerReqKitLog.LOG.e(TAG, "notifyResult, response is null");
            try {
                bean = ServerReqRegister.createResponseBean(RequestBean.getMethod_(getRequest()));
            } catch (InstantiationException e) {
                ServerReqKitLog.LOG.e(TAG,
                    "notifyResult, create response error, method:" + RequestBean.getMethod_(getRequest()), e);
            } catch (IllegalAccessException e) {
                ServerReqKitLog.LOG.e(TAG,
                    "notifyResult, create response error, method:" + RequestBean.getMethod_(getRequest()), e);
            }
            if (bean == null) {
                bean = new ResponseBean();
                ResponseBean.setErrCause(bean, ResponseBean.ErrorCause.PARAM_ERROR);
            } else {
                ResponseBean.setErrCause(bean, ResponseBean.ErrorCause.UNKNOWN_EXCEPTION);
            }
            ResponseBean.setResponseCode(bean, 1);
        }

        this.callback.prePostResult(getRequest(), bean);
    }

    /**
     * Fills the given bean from the JSON text and sets response code 0 only after fromJson
     * succeeds, then keeps the raw text and runs the request's own processor, if any, and the
     * onJsonParsed hook. On any caught exception the error is logged and the same bean comes back
     * without code 0 being set here, so callers check the code rather than null.
     */
    private ResponseBean parseResponse(String method, String resData, ResponseBean response) {
        try {
            JSONObject responseJson = new JSONObject(resData);
            response.fromJson(responseJson);
            ResponseBean.setResponseCode(response, 0);
            response.setOriginalData(resData);
            if (getRequest().getResponseProcessor() != null) {
                getRequest().getResponseProcessor().process(getRequest(), response);
            }
            onJsonParsed(method, resData, response);
        } catch (JSONException e) {
            ServerReqKitLog.LOG.e(TAG, "parse json error", e);
        } catch (ClassNotFoundException e) {
            ServerReqKitLog.LOG.e(TAG, "parse json error", e);
        } catch (InstantiationException e) {
            ServerReqKitLog.LOG.e(TAG, "parse json error", e);
        } catch (IllegalAccessException e) {
            ServerReqKitLog.LOG.e(TAG, "parse json error", e);
        }
        return response;
    }

    /**
     * Picks the upload path by content type: FILE goes through doPostFile with the file map, FORM
     * and JSON post with their MIME type, anything else posts without one. Only the three non-file
     * paths go through doPostWithDnsParse and its reachability check.
     */
    private HttpUtil.HttpResponseParams postRequest(String url, String reqData) throws IOException {
        HttpUtil.HttpResponseParams responseParams;
        httpUtil = new HttpUtil();
        httpUtil.setTargetServer(getRequest().targetServer);
        if (RequestBean.getReqContentType(getRequest()) == RequestBean.ContentType.FILE) {
            // When a single file and its parameter name are both set, the request's file map is
            // replaced by a new one holding just that entry; otherwise whatever map the request
            // already has is sent.
            if (getRequest().getFileParamName() != null && getRequest().getFile() != null) {
                getRequest().setFileMap(new HashMap<>());
                getRequest().getFileMap().put(getRequest().getFileParamName(), getRequest().getFile());
            }
            responseParams = httpUtil.doPostFile(url, getRequest().getHost(), reqData, getRequest().getFileMap(),
                getUserAgent());
        } else if (RequestBean.getReqContentType(getRequest()) == RequestBean.ContentType.FORM) {
            responseParams = doPostWithDnsParse(url, getRequest().getHost(), reqData, getUserAgent(),
                "application/x-www-form-urlencoded");
        } else if (RequestBean.getReqContentType(getRequest()) == RequestBean.ContentType.JSON) {
            responseParams =
                doPostWithDnsParse(url, getRequest().getHost(), reqData, getUserAgent(), "application/json");
        } else {
            responseParams = doPostWithDnsParse(url, getRequest().getHost(), reqData, getUserAgent(), null);
        }

        return responseParams;
    }

    /**
     * Deletes the cached file for the ID; the empty name getCacheFile returns for an empty ID is
     * logged and ignored.
     */
    public static void removeCache(String cacheID) {
        String fileName = getCacheFile(cacheID);
        if (TextUtils.isEmpty(fileName)) {
            ServerReqKitLog.LOG.i(TAG, "removeCache, fileName is empty");
            return;
        }
        ServerReqKitLog.LOG.i(TAG, "removeCache");
        File cacheFile = new File(fileName);
        FileUtil.deleteFile(cacheFile);
    }

    /**
     * Set the maintainTime from server response
     *
     * @param time maintain time
     */
    public static void setMaintainTime(String time) {
        ServerTask.maintainTime = time;
    }

    /**
     * One network attempt that always ends in a bean: a throttle result short-circuits, no network
     * gives code 3 with NO_NETWORK, and otherwise the HTTP code and body decide. Any exception
     * goes to responseHandler with the bean built so far, and filterNull produces the final
     * result.
     */
    protected ResponseBean callStore() { // NOSONAR
        // The throttle result is also stored as the task's response; when it is not null it is the
        // whole result and nothing is sent.
        setResponse(ServerAccessController.getInstance().checkThrottle(getRequest().getMethod_()));
        if (this.getResponse() != null) {
            return getResponse();
        }

        ResponseBean response = null;
        try {
            response = ServerReqRegister.createResponseBean(RequestBean.getMethod_(getRequest()));

            /*
             * 没有网络
             */
            if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
                responseHandler.setResponseError(response, 3, ResponseBean.ErrorCause.NO_NETWORK, null);
            } else {
                onRequest();

                // The body generated with false is what gets posted, passed as reqData; the one
                // generated with true appears only in log lines.
                String method = RequestBean.genBody(getRequest(), false);
                String reqUrl = RequestBean.getReqUrl(getRequest());
                String jsonStr = RequestBean.genBody(getRequest(), true);
                ServerReqKitLog.LOG.d(TAG,
                    "callStore request,  method:" + RequestBean.getMethod_(getRequest()) + ", url:" + reqUrl
                        + ", body hash:" + jsonStr.hashCode() + ", body:" + jsonStr);

                String url = RequestBean.getReqUrl(getRequest());
                // The measured span covers the post and reading its reply; timeConsuming is taken
                // before parsing starts.
                long startTime = System.currentTimeMillis();

                HttpUtil.HttpResponseParams responseParams = postRequest(url, method);

                String resData = responseParams.getResponseMsg();
                int respCode = responseParams.getResponseCode();
                if (537 == respCode) { // 应用市场服务器系统升级
                    ResponseBean.setResponseCode(response, 537);
                    ResponseBean.setErrCause(response, ResponseBean.ErrorCause.SERVER_UPGRADES);
                    // Kept in the static field so any later caller can read it through
                    // getMaintainTime.
                    setMaintainTime(responseParams.getMaintainTime());
                    ServerReqKitLog.LOG.w(TAG,
                        "Server upgrades, method:" + RequestBean.getMethod_(getRequest()) + ", url:" + url);
                } else if (503 == respCode) {
                    // The bean created above is discarded and the access controller's result for
                    // this method and Retry-After value takes its place.
                    response = ServerAccessController.getInstance()
                        .putRetryAfter(getRequest().getMethod_(), responseParams.getRetryAfter());
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Store response error, method:" + RequestBean.getMethod_(getRequest()));
                    // An empty body and a non-JSON body both give code 1, which retry treats as
                    // retryable, each with its own error cause, and both call onResponseInvaild.
                    if (TextUtils.isEmpty(resData)) {
                        ResponseBean.setResponseCode(response, 1);
                        ResponseBean.setErrCause(response, ResponseBean.ErrorCause.EMPTY_RESDATA);
                        sb.append(",resData == null");
                        ServerReqKitLog.LOG.w(TAG, sb.toString());
                        onResponseInvaild(method, resData);
                    } else if (!StringUtils.isJSONString(resData)) {
                        ResponseBean.setResponseCode(response, 1);
                        ResponseBean.setErrCause(response, ResponseBean.ErrorCause.JSON_ERROR);
                        sb.append(", resData is not json string");
                        ServerReqKitLog.LOG.w(TAG, sb.toString());
                        ServerReqKitLog.LOG.d(TAG, "resData:" + jsonStr);
                        onResponseInvaild(method, resData);
                    } else {
                        // 接收服务端结果，转换成json对象
                        long timeConsuming = System.currentTimeMillis() - startTime;
                        // Only a JSON body is parsed and offered to the cache; wirteCache decides
                        // whether this request type and these result codes are stored.
                        response = parseResponse(method, resData, response);
                        wirteCache(this.getRequest(), response, resData);
                        ServerReqKitLog.LOG.d(TAG,
                            "callStore response, method:" + RequestBean.getMethod_(getRequest()) + ", url:" + url
                                + ", body hash:" + jsonStr.hashCode() + ", time consume:" + timeConsuming
                                + ", Receive Json msg:" + ResponseBean.getSafeData(response));
                    }
                }
                // The raw HTTP status is stored on every path that got a reply, 537 and 503
                // included, next to the response code set above.
                ResponseBean.setHttpStatusCode(response, responseParams.getResponseCode());
            }
        } catch (RuntimeException e) {
            responseHandler.filterResponseException(response, e);
        } catch (Exception e) {
            responseHandler.filterResponseException(response, e);
        }
        return responseHandler.filterNull(response);
    }

    /**
     * Does nothing once the task has finished or was cancelled. The current HttpUtil is aborted
     * first so a post in progress is broken off, then the AsyncTask itself is cancelled.
     */
    public void cancelTask(boolean mayInterruptThread) {
        if (isFinished()) {
            return;
        }
        ServerReqKitLog.LOG
            .i(TAG, "cancelTask, method:" + RequestBean.getMethod_(getRequest()) + ", requestType:"
                + RequestBean.getRequestType(getRequest()));
        if (httpUtil != null) {
            httpUtil.abort();
            httpUtil = null;
        }
        this.cancel(mayInterruptThread);
    }

    /**
     * An AsyncTask runs only once, so re-running a request needs a new task: the copy shares
     * request, callback, handler, listener, last response and cache-read flag, while its retry
     * count restarts at zero and the constructor rebuilds its session ID.
     */
    public ServerTask copy() {
        ServerTask newTask = new ServerTask(getRequest(), callback);
        newTask.setResponse(getResponse());
        newTask.handler = handler;
        newTask.listener = listener;
        newTask.setReadCacheSucc(isReadCacheSucc());
        return newTask;
    }

    /**
     * Synchronous request path used by doInBackground. If preExcuted returns a startup response
     * whose service zone flag is not 1, the not-supported bean is the answer; if its response code
     * or rtnCode is non-zero, those values are copied into an empty bean for this request.
     * Otherwise callStore and onExcuted repeat until retry says stop.
     */
    public final ResponseBean excute() { // NOSONAR
        ResponseBean doPreExetedResBean = preExcuted(getRequest());
        if (doPreExetedResBean != null && doPreExetedResBean instanceof StartupResponse) {
            if (((StartupResponse) doPreExetedResBean).getIsServiceZone_() != 1) {
                doPreExetedResBean = StartupInterceptor.getNotSupportResponseBean(getRequest());
                setResponse(doPreExetedResBean);
                return getResponse();
            } else if (doPreExetedResBean.getResponseCode() != 0
                || doPreExetedResBean.getRtnCode_() != 0) {
                int code = doPreExetedResBean.getResponseCode();
                int rtnCode = doPreExetedResBean.getRtnCode_();
                ServerReqKitLog.LOG.e(TAG, "preExcuted call StartupRequest failed:" + code + "-" + rtnCode);
                ResponseBean rspBean = StartupInterceptor.getEmptyResponseBean(getRequest());
                ResponseBean.setResponseCode(rspBean, doPreExetedResBean.getResponseCode());
                ResponseBean.setErrCause(rspBean, doPreExetedResBean.getErrCause());
                rspBean.setRtnCode_(doPreExetedResBean.getRtnCode_());
                setResponse(rspBean);
                return getResponse();
            }
        }

        ResponseBean result = null;
        do {
            if (this.retryTimes > 0 && result != null) {
                ServerReqKitLog.LOG.w(TAG, "call store error! method:" + RequestBean.getMethod_(getRequest())
                    + ", responseCode:" + ResponseBean.getResponseCode(result) + ", retryTimes:" + this.retryTimes);
            }
            result = callStore();
            onExcuted(result);
        } while (retry(result));
        setResponse(result);
        return getResponse();
    }

    /**
     * Starts the task on the given executor with its own request; AsyncTask allows this only from
     * PENDING, so a second call is logged instead of throwing.
     */
    public final void execute(Executor executor) {
        if (getStatus() == Status.PENDING) {
            this.executeOnExecutor(executor, new RequestBean[] {getRequest()});
        } else {
            ServerReqKitLog.LOG.w(TAG, "execute Executor Interrupted , getStatus is " + getStatus());
        }
    }

    @Override
    public String getCurHost() {
        return curHost;
    }

    @Override
    public List<String> getDNKeeperData() {
        return dnkeeperIps;
    }

    @Override
    public RequestBean getRequest() {
        return request;
    }

    public ResponseBean getResponse() {
        return response;
    }

    /**
     * Returns null when there is no file name, the cache has expired or the file is empty. Age is
     * whole hours since the last modification: a file written 5 h 30 min ago gives 19,800,000 ms /
     * 1000 / 3600 = 5, expired for a limit of 5 but not of 6. A limit of 0 skips the age check.
     */
    public ResponseBean getResponseFromCache(String cacheID) {
        ResponseBean responseFromCache = null;
        String fileName = getCacheFile(cacheID);
        if (fileName == null) {
            return responseFromCache;
        }
        try {
            SerializedObject<String> serObj = new SerializedObject<>(fileName);

            // 检测本地缓存是否过期
            if (RequestBean.getCacheExpiredTime(this.request) != 0) {
                long lastModifiedTime = serObj.getFileLastModified();
                long diffTime = (System.currentTimeMillis() - lastModifiedTime) / 1000L / 3600L;
                if (diffTime >= RequestBean.getCacheExpiredTime(this.request)) {
                    ServerReqKitLog.LOG
                        .i(TAG, "The cache has expired:" + RequestBean.getMethod_(this.request));
                    return responseFromCache;
                }
            }

            ResponseBean response = ServerReqRegister.createResponseBean(RequestBean.getMethod_(this.request));

            String responseStr = serObj.read();

            if (TextUtils.isEmpty(responseStr)) {
                return responseFromCache;
            }
            ServerReqKitLog.LOG.i(TAG, "readFromCache, method:" + RequestBean.getMethod_(this.request));
            ResponseBean.setResponseType(response, ResponseBean.ResponseSource.FROM_CACHE);
            // Parsed under the method name requestCache so onJsonParsed can tell cache reads from
            // network replies; readCacheSucc turns true only when parsing reached code 0.
            responseFromCache = parseResponse("requestCache", responseStr, response);

            if (ResponseBean.getResponseCode(responseFromCache) == 0) {
                setReadCacheSucc(true);
            }
        } catch (IllegalAccessException e) {
            ServerReqKitLog.LOG.e(TAG, "readFromCache error, request.method:" + RequestBean.getMethod_(this.request), e);
        } catch (InstantiationException e) {
            ServerReqKitLog.LOG.e(TAG, "readFromCache error, request.method:" + RequestBean.getMethod_(this.request), e);
        }

        return responseFromCache;
    }

    public String getSessionID() {
        return sessionID;
    }

    /**
     * True once AsyncTask has finished or the task was cancelled, which makes cancelTask a no-op.
     */
    public boolean isFinished() {
        return getStatus() == Status.FINISHED || isCancelled();
    }

    public boolean isNeedRetry() {
        return needRetry;
    }

    public boolean isReadCacheSucc() {
        return readCacheSucc;
    }

    public void notifyResult() {
        notifyResult(getResponse());
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel, so the listener learns of it
     * here and no notifyResult follows from onPostExecute.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            listener.onCancelled(this);
        }
    }

    @Override
    public void printErrorInfo(String url, Throwable th) {
        StringBuilder sb = new StringBuilder();
        sb.append("invoke store error, exceptionType:" + th.getClass().getSimpleName());
        sb.append(", url:" + url);
        sb.append(", method:" + RequestBean.getMethod_(getRequest()));
        sb.append(", retryTimes:" + retryTimes);
        ServerReqKitLog.LOG.e(TAG, sb.toString());
    }

    /**
     * Overridable source for cached responses; by default it reads the file for the request's
     * cache ID.
     */
    protected ResponseBean readFromCache(RequestBean request) {
        return getResponseFromCache(RequestBean.getCacheID(request));
    }

    /**
     * Stops when cancelled or when the code is neither 1 nor 2. The count is compared before it is
     * incremented, so with MAX_RETRY_TIMES 3 the values 0, 1 and 2 allow retries; on the fourth
     * failed attempt the count is 3, becomes 4, and onRetryCompleted, false by default, decides,
     * and is asked again after every further failure.
     */
    public boolean retry(ResponseBean response) {
        if (isCancelled()) {
            return false;
        }
        if (ResponseBean.getResponseCode(response) != 1 && ResponseBean.getResponseCode(response) != 2) {
            return false;
        }
        if (this.retryTimes++ < MAX_RETRY_TIMES) {
            return true;
        }
        return onRetryCompleted(response);
    }

    @Override
    public void setCurHost(String curHost) {
        this.curHost = curHost;
    }

    @Override
    public void setDNKeeperData(List<String> dnkeeperIps) {
        this.dnkeeperIps = dnkeeperIps;
    }

    /**
     * Stored and read only through these two accessors here; retry does not consult it.
     */
    public void setNeedRetry(boolean b_Retry) {
        this.needRetry = b_Retry;
    }

    public void setOnPostExecuteListener(TaskListener listener) {
        this.listener = listener;
    }

    public void setReadCacheSucc(boolean readCacheSucc) {
        this.readCacheSucc = readCacheSucc;
    }

    public void setRequest(RequestBean request) {
        this.request = request;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * The value set here is what retry next compares with MAX_RETRY_TIMES.
     */
    @Override
    public void setRetryTimes(int tryTimes) {
        retryTimes = tryTimes;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * 需要的缓存的请求数据，将其写入缓存
     *
     * @param request request
     * @param response response
     * @param data data
     */
    protected void wirteCache(RequestBean request, ResponseBean response, String data) {
        // Only the four caching request types store data, and only when both responseCode and
        // rtnCode are 0, so error replies never replace a stored one. The raw reply text is
        // written rather than the parsed bean, and a REQUEST_REF_CACHE reply is marked REF_CACHE
        // after the write.
        if (RequestBean.getRequestType(request) == RequestBean.RequestType.REQUEST_CACHE
                || RequestBean.getRequestType(request) == RequestBean.RequestType.REQUEST_CACHE_FIRST
                || RequestBean.getRequestType(request) == RequestBean.RequestType.REQUEST_REF_CACHE
                || RequestBean.getRequestType(request) == RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE) {
            if (ResponseBean.getResponseCode(response) == 0 && ResponseBean.getRtnCode_(response) == 0) {
                String cacheID = RequestBean.getCacheID(request);
                ServerReqKitLog.LOG
                    .i(TAG, "requestType:" + RequestBean.getRequestType(request) + ",wirteCache, method:"
                        + RequestBean.getMethod_(request));
                String fileName = getCacheFile(cacheID);
                if (fileName != null) {
                    SerializedObject<String> serObj = new SerializedObject<>(fileName);
                    serObj.write(data);
                    if (RequestBean.getRequestType(request) == RequestBean.RequestType.REQUEST_REF_CACHE) {
                        ResponseBean.setResponseType(response, ResponseBean.ResponseSource.REF_CACHE);
                    }
                }
            }
        }
    }

    /**
     * Worker-thread entry. REQUEST_CACHE and REQUEST_CACHE_FIRST that have not yet read their
     * cache try it first: REQUEST_CACHE without a network gives code 3 and stops, REQUEST_CACHE
     * sends a hit to the handler and still goes to the network, and REQUEST_CACHE_FIRST returns a
     * hit at once and skips the network. A miss, and every other type, runs excute and reports
     * early through prePostResult.
     */
    @Override
    protected ResponseBean doInBackground(RequestBean... params) {
        ServerReqKitLog.LOG.i(TAG, "doInBackground, method:" + RequestBean.getMethod_(getRequest()) + ", requestType:"
            + RequestBean.getRequestType(getRequest()));
        ResponseBean response = null;
        if ((RequestBean.getRequestType(getRequest()) == RequestBean.RequestType.REQUEST_CACHE
            || RequestBean.getRequestType(getRequest()) == RequestBean.RequestType.REQUEST_CACHE_FIRST)
            && !isReadCacheSucc()) {

            // 无网络且只读缓存时
            if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())
                && RequestBean.getRequestType(getRequest()) == RequestBean.RequestType.REQUEST_CACHE) {
                try {
                    response = ServerReqRegister.createResponseBean(RequestBean.getMethod_(getRequest()));
                } catch (InstantiationException e) {
                    ServerReqKitLog.LOG.e(TAG,
                        "createResponseBean error, method:" + RequestBean.getMethod_(getRequest()) + ", retryTimes:"
                            + retryTimes, e);
                } catch (IllegalAccessException e) {
                    ServerReqKitLog.LOG.e(TAG,
                        "createResponseBean error, method:" + RequestBean.getMethod_(getRequest()) + ", retryTimes:"
                            + retryTimes, e);
                }
                // Creating the bean can fail, so a plain ResponseBean still carries the no-network
                // result.
                if (response == null) {
                    response = new ResponseBean();
                }
                ResponseBean.setResponseCode(response, 3);
                ResponseBean.setErrCause(response, ResponseBean.ErrorCause.NO_NETWORK);
                setResponse(response);
                return response;
            }
            response = readFromCache(getRequest());
            if (response != null) { // 缓存数据存在
                ResponseBean.setResponseType(response, ResponseBean.ResponseSource.FROM_CACHE);
                if (RequestBean.getRequestType(getRequest()) == RequestBean.RequestType.REQUEST_CACHE
                    && this.handler != null) {
                    Message msg = this.handler.obtainMessage();
                    msg.obj = response;
                    this.handler.sendMessage(msg);
                } else if (RequestBean.getRequestType(getRequest())
                    == RequestBean.RequestType.REQUEST_CACHE_FIRST) {
                    setResponse(response);
                    onNotifyResultInBackround(getResponse());
                    return response;
                }
            }
        }

        response = excute();
        onNotifyResultInBackround(response);
        return response;
    }

    /**
     * Main-thread delivery through the callback's notifyResult, with the same null fallback as
     * onNotifyResultInBackround; skipped when cancelled or without a callback.
     */
    protected void notifyResult(ResponseBean response) {
        if (isCancelled() || this.callback == null) {
            return;
        }
        if (response == null) {
            ServerReqKitLog.LOG.i(TAG,
                "notifyResult, method:" + RequestBean.getMethod_(getRequest()) + ", response is null");
            try {
                response = ServerReqRegister.createResponseBean(RequestBean.getMethod_(getRequest()));
            } catch (InstantiationException e) {
                ServerReqKitLog.LOG.e(TAG,
                    "notifyResult, create response error, method:" + RequestBean.getMethod_(getRequest()), e);
            } catch (IllegalAccessException e) {
                ServerReqKitLog.LOG.e(TAG,
                    "notifyResult, create response error, method:" + RequestBean.getMethod_(getRequest()), e);
            }
            if (response == null) {
                response = new ResponseBean();
                ResponseBean.setErrCause(response, ResponseBean.ErrorCause.PARAM_ERROR);
            } else {
                ResponseBean.setErrCause(response, ResponseBean.ErrorCause.UNKNOWN_EXCEPTION);
            }
            ResponseBean.setResponseCode(response, 1);
        }

        this.callback.notifyResult(getRequest(), response);
    }

    /**
     * Runs on the main thread after doInBackground; a listener, when set, replaces the default
     * notifyResult and delivering the result is then up to it.
     */
    @Override
    protected void onPostExecute(ResponseBean response) {
        ServerReqKitLog.LOG.d(TAG, "onPostExecute, method:" + RequestBean.getMethod_(getRequest()) + ", requestType:"
            + RequestBean.getRequestType(getRequest()) + ", responseType:" + ResponseBean.getResponseType(response));

        if (listener != null) {
            listener.onPostExecute(this);
        } else {
            notifyResult();
        }
    }

    /**
     * User agent sent with every post; subclasses override it.
     */
    protected String getUserAgent() {
        return "Android/1.0";
    }

    protected boolean isChinaArea() {
        return true;
    }

    /**
     * Called after every callStore attempt in excute, before retry decides.
     */
    public void onExcuted(ResponseBean result) {
        // nothing to do
    }

    public void onJsonParsed(String method, String resData, ResponseBean response) {

    }

    /**
     * Called once per attempt, only when a network is active, just before the body is built and
     * posted.
     */
    public void onRequest() {

    }

    /**
     * Called for empty or non-JSON replies with the posted body text and the raw reply.
     */
    protected void onResponseInvaild(String method, String resData) {

    }

    /**
     * Asked once the retry count is used up: true runs callStore again, false keeps the result,
     * and the default stops.
     */
    protected boolean onRetryCompleted(ResponseBean response) {
        return false;
    }

    /**
     * Runs before any attempt in excute; only a StartupResponse result is acted on, and null, the
     * default, goes straight to callStore.
     */
    protected ResponseBean preExcuted(RequestBean request) {
        return null;
    }

    /**
     * Optional observer that takes over result delivery from onPostExecute and is told of cancels.
     */
    public interface TaskListener {
        public void onCancelled(ServerTask task);

        public void onPostExecute(ServerTask task);
    }
}
