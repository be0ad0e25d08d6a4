/*
 * Runs one server request as an Android AsyncTask, choosing between a cached response and a
 * network call according to the request type. doInBackground may read a cached or preloaded
 * response first, then calls fetchResponse, which repeats fetchFromNetwork until needRetry says
 * stop. Each network attempt builds the body, posts it according to the content type, and turns
 * HTTP 537, HTTP 503, empty, non-JSON or JSON replies into a ResponseBean. Successful replies for
 * cache request types are written to an MD5-named file that readFromCache later reads and parses
 * again. The result reaches the callback twice: prePostResult from the worker thread, then
 * notifyResult on the main thread unless a TaskListener takes over. The retry-after deadline and
 * maintenance time are static, so every task shares them.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.storage.SerializedObject;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBeanHook;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.ServerResultListener;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.foundation.http.HttpUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.hmf.repository.ComponentRepository;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class ServerRequestTask2 extends AsyncTask<RequestBean, Void, ResponseBean> implements ServerRequestInfo {

    /**
     * Receives the task itself rather than the response. When set, it replaces the default
     * delivery to the callback in onPostExecute.
     */
    public interface TaskListener {
        void onTaskFinished(ServerRequestTask2 task);
        void onTaskCancelled(ServerRequestTask2 task);
    }

    private RequestBean request;
    /**
     * Last result kept for getResponse and copy. It is set by doInBackground, fetchResponse and
     * readFromCache paths, and onPostExecute delivers this field rather than its parameter.
     */
    private ResponseBean response;
    private boolean prefetched;
    /**
     * Becomes true once readFromCache returns a usable cached or preloaded bean. doInBackground
     * then skips a second cache read when this task is copied.
     */
    private boolean fromCache;
    private String requestBody;
    /**
     * Request cache ID with the callback's hashCode appended, so it differs per callback.
     * getCachedResponse does not use it; it reads by the request's own cache ID.
     */
    private String cacheId;
    protected IServerCallBack callBack;
    /**
     * Non-null only when the task was built on the main thread. It receives the cached bean for
     * REQUEST_CACHE requests before the network call starts.
     */
    protected Handler handler;
    /**
     * Replaced with a new HttpUtil on every post, so cancelTask can abort whichever connection is
     * in flight.
     */
    protected HttpUtil httpUtil;
    protected TaskListener listener;
    private ServerResponseHandler responseHandler;
    /**
     * Absolute deadline in epoch milliseconds, shared by all tasks through static storage.
     */
    private static long retryAfterTime;
    private static String maintainTime;
    protected long requestTime;
    protected long parseTime;
    protected long dataLength;
    /**
     * Counts the calls to shouldRetry across all attempts of this task. It is not reset between
     * attempts.
     */
    protected int retryTimes;
    protected List<String> dnsList;
    protected String userAgent;
    /**
     * Filled lazily on the first parse and then reused. An empty list means the lookup already ran
     * and found nothing.
     */
    private List<String> ignoreFields;

    /**
     * Hook called after a successful parse with the request body and the raw response text. It
     * does nothing by default.
     */
    public void onParsed(String str, String str2, ResponseBean responseBean) {
    }

    public void onResponseReceived(ResponseBean responseBean) {
    }

    /**
     * Asked only after the attempt limit in shouldRetry is used up. Returning true allows one more
     * attempt each time it is asked.
     */
    protected boolean shouldRetryResponse(ResponseBean responseBean) {
        return false;
    }

    /**
     * Hook run once before the retry loop. Only a StartupResponse result changes what
     * fetchResponse does.
     */
    protected ResponseBean preExecute(RequestBean requestBean) {
        return null;
    }

    /**
     * Looks up the cache by the request's cache ID, not by this task's cacheId field, which also
     * carries the callback hash.
     */
    protected ResponseBean getCachedResponse(RequestBean requestBean) {
        return readFromCache(RequestBean.getCacheID(requestBean));
    }

    /**
     * Only response codes 1 and 2 are retried, and never after cancellation. With limit 1, the
     * first failing attempt sees retryTimes 0, gets a retry, and moves the counter to 1. The
     * second failure sees 1 >= 1 and defers to shouldRetryResponse, which returns false by
     * default. That makes two attempts in total, or four with limit 3.
     */
    public boolean needRetry(ResponseBean responseBean) {
        if (isCancelled() || (ResponseBean.getResponseCode(responseBean) != 1 && ResponseBean.getResponseCode(responseBean) != 2)) {
            return false;
        }
        // More attempts are allowed in this context state than otherwise
        return shouldRetry(responseBean, ActivityUtil.isForegroundOnlyContext(ApplicationWrapper.getInstance().getContext()) ? 3 : 1);
    }

    /**
     * Builds the logged body on the background executor, so the network path does not wait for it.
     * The body is built with the flag set to true, unlike the false used for the body that is
     * sent. The hash ties this log line to the matching response log line.
     */
    private void printSafeRequest(String url, int bodyHash) {
        BackgroundExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String safeBody = RequestBean.genBody(ServerRequestTask2.this.getRequest(), true);
                    ServerRequestKit.INSTANCE.d("ServerAgentImpl", "callStore request, method:" + RequestBean.getMethod_(ServerRequestTask2.this.getRequest()) + ", url:" + url + ", body hash:" + bodyHash + ", body:" + safeBody);
                } catch (IllegalAccessException e) {
                    ServerRequestKit.INSTANCE.e("ServerAgentImpl", "printSafeRequest failed");
                }
            }
        });
    }

    /**
     * Moves the cache write and the response logging off the request thread. The bean passed in is
     * the one already returned to callers.
     */
    private void writeCacheAsync(String str, int i, ResponseBean responseBean, String str2, String str3) {
        BackgroundExecutor.INSTANCE.execute(() -> {
            writeCacheAndLog(str, responseBean, str2, str3, i);
        });
    }

    /**
     * Any exception is caught and logged as a warning, so a failed write or desensitization cannot
     * escape the executor task. A blank response string skips the cache write but is still logged.
     * The timings split the time spent writing the cache from the time spent masking fields.
     */
    private void writeCacheAndLog(String str, ResponseBean responseBean, String str2, String str3, int i) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            if (!StringUtils.isBlank(str)) {
                writeCache(this.request, responseBean, str);
            }
            long currentTimeMillis2 = System.currentTimeMillis();
            // Uses the desensitizer only when ignore fields were found for this request; otherwise
            // the bean's own safe data is logged.
            String str4 = CollectionUtils.isEmpty(this.ignoreFields) ? ResponseBean.getSafeData(responseBean) : ResponseDesensitizer.getInstance().desensitize(this.request, responseBean);
            long currentTimeMillis3 = System.currentTimeMillis();
            ServerRequestKit.INSTANCE.d("ServerAgentImpl", "callStore response, method:" + RequestBean.getMethod_(this.request) + ", url:" + str2 + ", xTraceId:" + str3 + ", body hash:" + i + ", request time:" + this.requestTime + ", parse response time:" + this.parseTime + ", write cache time:" + (currentTimeMillis2 - currentTimeMillis) + ", desensitize time:" + (currentTimeMillis3 - currentTimeMillis2) + ", length:" + this.dataLength + ", Receive Json msg:" + str4);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("writeCacheAndLogResponse error, e = ");
            sb.append(e.getMessage());
            ServerRequestKit.INSTANCE.w("ServerAgentImpl", sb.toString() + ", method:" + RequestBean.getMethod_(this.request));
        }
    }

    /**
     * The bean class comes from the registry entry for the request method. Reflection failures
     * surface as InstantiationException or IllegalAccessException.
     */
    private ResponseBean createResponse(RequestBean requestBean) throws InstantiationException, IllegalAccessException {
        return ServerResponseRegistry.createResponseBean(RequestBean.getMethod_(requestBean));
    }

    private ResponseBean parseJson(String str, String str2, ResponseBean responseBean) {
        return parseResponse(str, str2, responseBean);
    }

    private HttpUtil.HttpResponseParams postRequest(String str, String str2) throws IOException {
        HttpUtil.HttpResponseParams doPostFile;
        // A FILE request is posted through a fresh HttpUtil without the DNS list. On failure it
        // also skips the connect-failure report that doPostWithDns makes.
        if (RequestBean.getReqContentType(this.request) == RequestBean.ContentType.FILE) {
            // A single file parameter replaces any existing file map with a one-entry map. If
            // either the name or the file is null, the map already on the request is used as it
            // is.
            if (this.request.getFileParamName() != null && this.request.getFile() != null) {
                this.request.setFileMap(new HashMap<>());
                this.request.getFileMap().put(this.request.getFileParamName(), this.request.getFile());
            }
            this.httpUtil = new HttpUtil();
            doPostFile = this.httpUtil.doPostFile(str, this.request.getHost(), str2, this.request.getFileMap(), getUserAgent());
        }
        else if (RequestBean.getReqContentType(this.request) == RequestBean.ContentType.FORM) {
            doPostFile = doPostWithDns(str, this.request.getHost(), str2, getUserAgent(), "application/x-www-form-urlencoded");
        }
        else if (RequestBean.getReqContentType(this.request) == RequestBean.ContentType.JSON) {
            doPostFile = doPostWithDns(str, this.request.getHost(), str2, getUserAgent(), "application/json");
        }
        else {
             doPostFile = doPostWithDns(str, this.request.getHost(), str2, getUserAgent(), "application/x-gzip");
        }
        return doPostFile;
    }

    /**
     * The ignore predicate must be set before fromJson so that the listed fields are skipped while
     * parsing. The response code is set to 0 only after fromJson and the processor succeed. On a
     * parse or reflection error, the bean is returned with whatever code it already had and
     * onParsed is not called.
     */
    private ResponseBean parseResponse(String str, String str2, ResponseBean responseBean) {
        try {
            JSONObject jSONObject = new JSONObject(str2);
            List<String> ignoreFields = getIgnoreFields(this.request, jSONObject);
            if (!CollectionUtils.isEmpty(ignoreFields)) {
                responseBean.setIgnore(field -> ignoreFields.contains(field));
            }
            responseBean.fromJson(jSONObject);
            responseBean.setOriginalData(str2);
            if (this.request.getResponseProcessor() != null) {
                this.request.getResponseProcessor().process(this.request, responseBean);
            }
            ResponseBean.setResponseCode(responseBean, 0);
            onParsed(str, str2, responseBean);
        } catch (JSONException | ClassNotFoundException | InstantiationException | ClassCastException | IllegalAccessException e) {
            ServerRequestKit.INSTANCE.e("ServerAgentImpl", "parse json error", e);
        }
        return responseBean;
    }

    private void reportFailedResponse(ResponseBean responseBean) {
        ServerResultListener failedListener;
        // Only unsuccessful responses reach the delegate's listener, and only after retries have
        // stopped.
        if (!responseBean.isResponseSucc() && (failedListener = ServerResultDelegate.getInstance().getListener()) != null) {
            failedListener.onFailedResponse(this.request, responseBean);
        }
    }

    public void onBeforeRequest() {
    }

    protected void onResponseError(String str, String str2) {
    }

    /**
     * Post-increments the counter, so the value compared is the number of earlier calls. While it
     * is below the limit, retrying is unconditional.
     */
    private boolean shouldRetry(ResponseBean responseBean, int i) {
        int i2 = this.retryTimes;
        this.retryTimes = i2 + 1;
        return i2 >= i ? shouldRetryResponse(responseBean) : true;
    }


    /**
     * Each attempt gets its own HttpUtil, stored in the field so cancelTask can abort it. An
     * IOException is reported to the response handler unless the task was cancelled. The flag
     * passed is true when the connection is WAP or the probe reports an abnormal network. The
     * exception is then rethrown, so fetchFromNetwork's catch hands it to handleException.
     */
    private HttpUtil.HttpResponseParams doPostWithDns(String str, String str2, String str3, String str4, String str5) throws IOException {
        this.httpUtil = new HttpUtil();
        try {
            this.httpUtil.setDNKeeperData(this.dnsList);
            return DnsHttpClient.doPost(this.httpUtil, str, str2, str3, str4, str5, this.request);
        } catch (IOException e) {
            if (!isCancelled()) {
                this.responseHandler.onConnectFailed(NetworkUtil.psIsWap(AppContextHolder2.getContext()) || NetworkProbe.isAbnormal());
            }
            ServerRequestKit.INSTANCE.w("ServerAgentImpl", "doPostWithDnsParse() error, method:" + RequestBean.getMethod_(this.request) + ", url:" + str + ", currentTime:" + System.currentTimeMillis() + ", " + e.getClass().getSimpleName());
            throw e;
        }
    }

    /**
     * Reads the header value as whole seconds and stores an absolute deadline. For example, "30"
     * gives now + 30000 ms. A null or non-numeric value leaves the delay at 0, so the deadline
     * becomes the current time.
     */
    public static void setRetryAfter(String str) {
        long j = 0;
        if (str != null) {
            try {
                j = Integer.parseInt(str);
            } catch (NumberFormatException unused) {
                ServerRequestKit.INSTANCE.i("ServerAgentImpl", "wrong retryAfterTime");
            }
        }
        retryAfterTime = (j * 1000) + System.currentTimeMillis();
    }

    public static void setMaintainTime(String str) {
        maintainTime = str;
    }

    public static String getMaintainTime() {
        return maintainTime;
    }

    /**
     * Null or empty names come back unchanged from getCacheFilePath, which is why an empty result
     * stops here before any delete.
     */
    public static void removeCache(String str) {
        String cacheFilePath = getCacheFilePath(str);
        if (TextUtils.isEmpty(cacheFilePath)) {
            ServerRequestKit.INSTANCE.i("ServerAgentImpl", "removeCache, fileName is empty");
            return;
        }
        ServerRequestKit.INSTANCE.i("ServerAgentImpl", "removeCache");
        FileManager.deleteFile(new File(cacheFilePath));
    }

    /**
     * A non-empty key becomes the cache directory plus the 32-character hex MD5 of the key. A null
     * or empty key is returned as given, so callers may get null or "" back.
     */
    public static String getCacheFilePath(String str) {
        if (!TextUtils.isEmpty(str)) {
            String md5 = md5(str);
            if (!TextUtils.isEmpty(md5)) {
                str = HttpCacheAgent.getHttpCacheDirectory() + md5;
            }
        }
        return str;
    }

    /**
     * Tries three sources in order: the request's own list, then the ServerReqKit module's
     * response parser, then an empty list. Because the empty list is stored, later calls skip both
     * lookups.
     */
    private List<String> getIgnoreFields(RequestBean requestBean, JSONObject jSONObject) {
        com.huawei.hmf.services.Module module;
        ServerResponseParser parser;
        if (this.ignoreFields == null) {
            this.ignoreFields = requestBean.getResIgnoreFileds();
            if (this.ignoreFields == null && (module = ComponentRepository.getRepository().lookup("ServerReqKit")) != null) {
                ServerRequestService serverRequestService = module.create(ServerRequestService.class);
                if (serverRequestService != null && (parser = serverRequestService.getResponseParser()) != null) {
                    this.ignoreFields = parser.parseList(requestBean, jSONObject);
                }
            }
            if (this.ignoreFields == null) {
                this.ignoreFields = new ArrayList<>();
            }
        }
        return this.ignoreFields;
    }

    public void setPrefetched(boolean z) {
        this.prefetched = z;
    }

    /**
     * Hashes the UTF-8 bytes. If MD5 or UTF-8 is unavailable, or the hex result is empty, it falls
     * back to the decimal String.hashCode of the input.
     */
    private static String md5(String str) {
        if (str == null) {
            return null;
        }
        String str2;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes("UTF-8"));
            str2 = HexUtil.byteArrayToHex(instance.digest());
            if (TextUtils.isEmpty(str2)) {
                str2 = String.valueOf(str.hashCode());
            }
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException unused) {
            str2 = String.valueOf(str.hashCode());
        }
        return str2;
    }

    public void setListener(TaskListener taskListener) {
        this.listener = taskListener;
    }

    public void setFromCache(boolean z) {
        this.fromCache = z;
    }

    public void setRequest(RequestBean requestBean) {
        this.request = requestBean;
    }

    public void setResponse(ResponseBean responseBean) {
        this.response = responseBean;
    }

    public void setCacheId(String str) {
        this.cacheId = str;
    }

    /**
     * Writes only when the request type is one of the four cache types and both the response code
     * and rtnCode are 0. The raw response text is stored, not the bean, so readFromCache has to
     * parse it again.
     */
    protected void writeCache(RequestBean requestBean, ResponseBean responseBean, String str) {
        if ((RequestBean.getRequestType(requestBean) != RequestBean.RequestType.REQUEST_CACHE && RequestBean.getRequestType(requestBean) != RequestBean.RequestType.REQUEST_CACHE_FIRST && RequestBean.getRequestType(requestBean) != RequestBean.RequestType.REQUEST_REF_CACHE && RequestBean.getRequestType(requestBean) != RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE) || ResponseBean.getResponseCode(responseBean) != 0 || ResponseBean.getRtnCode_(responseBean) != 0) {
            return;
        }
        String cacheID = RequestBean.getCacheID(requestBean);
        ServerRequestKit.INSTANCE.i("ServerAgentImpl", "requestType:" + RequestBean.getRequestType(requestBean) + ",wirteCache, method:" + RequestBean.getMethod_(requestBean));
        String cacheFilePath = getCacheFilePath(cacheID);
        if (cacheFilePath != null) {
            new SerializedObject<>(cacheFilePath).write(str);
        }
    }

    /**
     * A non-null bean from the throttle check is returned at once, without a network call or
     * handleResult. Every other outcome, exceptions included, goes through
     * responseHandler.handleResult at the end.
     */
    protected ResponseBean fetchFromNetwork() {
        this.response = ServerAccessController.getInstance().checkThrottle(getRequest().getMethod_());
        if (this.response != null) {
            return this.response;
        }
        ResponseBean responseBean = null;
        try {
            responseBean = createResponse(this.request);
            // No active network records code 3 through the response handler. Nothing is sent and
            // there are no timing values.
            if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
                this.responseHandler.setError(responseBean, 3, ResponseBean.ErrorCause.NO_NETWORK, null);
            } else {
                onBeforeRequest();
                // The body is kept in a field so getRequestBody and the onResponseError hook can
                // see what was sent.
                this.requestBody = RequestBean.genBody(this.request, false);
                int hashCode = this.requestBody.hashCode();
                String reqUrl = RequestBean.getReqUrl(this.request);
                printSafeRequest(reqUrl, hashCode);
                long currentTimeMillis = System.currentTimeMillis();
                HttpUtil.HttpResponseParams postRequest = postRequest(reqUrl, this.requestBody);
                // Counts from just before the post to the response time reported by HttpUtil.
                this.requestTime = postRequest.getResponseBackTime() - currentTimeMillis;
                int responseCode = postRequest.getResponseCode();
                // HTTP 537 stores the server's maintenance time in static storage for every task.
                // No body is parsed and nothing is cached.
                if (537 == responseCode) {
                    ResponseBean.setResponseCode(responseBean, 537);
                    ResponseBean.setErrCause(responseBean, ResponseBean.ErrorCause.SERVER_UPGRADES);
                    setMaintainTime(postRequest.getMaintainTime());
                    ServerRequestKit.INSTANCE.w("ServerAgentImpl", "Server upgrades, method:" + RequestBean.getMethod_(this.request) + ", url:" + reqUrl);
                } else if (503 == responseCode) {
                    // For HTTP 503 the bean built above is replaced by the one the access
                    // controller returns for the retry-after value. The same value also updates
                    // the static deadline.
                    responseBean = ServerAccessController.getInstance().putRetryAfter(getRequest().getMethod_(), postRequest.getRetryAfter());
                    setRetryAfter(postRequest.getRetryAfter());
                } else {
                    String resData = postRequest.getResponseMsg();
                    if (TextUtils.isEmpty(resData)) {
                        String method_ = RequestBean.getMethod_(this.request);
                        ResponseBean.setResponseCode(responseBean, 1);
                        ResponseBean.setErrCause(responseBean, ResponseBean.ErrorCause.EMPTY_RESDATA);
                        ServerRequestKit.INSTANCE.w("ServerAgentImpl", "Store response error, method:" + method_ + ", httpCode = " + responseCode + ",resData == null");
                        onResponseError(this.requestBody, resData);
                    } else if (StringUtils.isJSONString(resData)) {
                        this.dataLength = resData.length();
                        responseBean = parseJson(this.requestBody, resData, responseBean);
                    } else {
                        String method_2 = RequestBean.getMethod_(this.request);
                        ResponseBean.setResponseCode(responseBean, 1);
                        ResponseBean.setErrCause(responseBean, ResponseBean.ErrorCause.JSON_ERROR);
                        ServerRequestKit.INSTANCE.w("ServerAgentImpl", "Store response error, method:" + method_2 + ", httpCode = " + responseCode + ", resData is not json string");
                        ServerRequestKit.INSTANCE.d("ServerAgentImpl", "resData:" + resData);
                        onResponseError(this.requestBody, resData);
                    }
                    // Measured from the moment the response arrived, so it covers the body checks
                    // and the JSON parsing.
                    this.parseTime = System.currentTimeMillis() - postRequest.getResponseBackTime();
                    // REF_CACHE is marked here, before the bean is returned, when the response
                    // will be written to a cache path.
                    if (RequestBean.getRequestType(this.request) == RequestBean.RequestType.REQUEST_REF_CACHE && ResponseBean.getResponseCode(responseBean) == 0 && ResponseBean.getRtnCode_(responseBean) == 0 && getCacheFilePath(RequestBean.getCacheID(this.request)) != null) {
                        responseBean.setResponseType(ResponseBean.ResponseSource.REF_CACHE);
                    }
                    // Queued for every non-537, non-503 reply, errors included. writeCache itself
                    // filters by request type and codes.
                    writeCacheAsync(resData, hashCode, responseBean, reqUrl, postRequest.getxTraceId());
                }
                // The HTTP status is recorded after any branch has replaced the bean, so it lands
                // on the bean that is returned.
                ResponseBean.setHttpStatusCode(responseBean, postRequest.getResponseCode());
            }
        } catch (Exception e) {
            this.responseHandler.handleException(responseBean, e);
        }
        return this.responseHandler.handleResult(responseBean);
    }

    /**
     * Does nothing once the task has finished or was cancelled. Aborting the connection first
     * unblocks a post in progress, and the field is cleared so a second abort is not attempted.
     * AsyncTask then runs onCancelled instead of onPostExecute.
     */
    public void cancelTask(boolean z) {
        if (isFinished()) {
            return;
        }
        ServerRequestKit.INSTANCE.i("ServerAgentImpl", "cancelTask, method:" + RequestBean.getMethod_(this.request) + ", requestType:" + RequestBean.getRequestType(this.request));
        HttpUtil httpUtil = this.httpUtil;
        if (httpUtil != null) {
            httpUtil.abort();
            this.httpUtil = null;
        }
        cancel(z);
    }

    /**
     * An AsyncTask can run only once, so repeating a request needs a fresh instance. The copy
     * shares the request, callback, handler, listener, last response and fromCache flag. It starts
     * with zero retries, no DNS list and a cacheId rebuilt by the constructor.
     */
    public ServerRequestTask2 copy() {
        ServerRequestTask2 serverRequestTask = new ServerRequestTask2(getRequest(), this.callBack);
        serverRequestTask.setResponse(this.response);
        serverRequestTask.handler = this.handler;
        serverRequestTask.listener = this.listener;
        serverRequestTask.setFromCache(isFromCache());
        return serverRequestTask;
    }

    @Override
    protected ResponseBean doInBackground(RequestBean... requestBeanArr) {
        ServerRequestKit.INSTANCE.i("ServerAgentImpl", "doInBackground, method:" + RequestBean.getMethod_(this.request) + ", requestType:" + RequestBean.getRequestType(this.request));
        ResponseBean responseBean = null;
        // The cache is consulted only for REQUEST_CACHE and REQUEST_CACHE_FIRST, and only if this
        // task has not already served from cache.
        if ((RequestBean.getRequestType(this.request) == RequestBean.RequestType.REQUEST_CACHE || RequestBean.getRequestType(this.request) == RequestBean.RequestType.REQUEST_CACHE_FIRST) && !isFromCache()) {
            // Offline REQUEST_CACHE ends here with code 3 and no prePostResult call. Offline
            // REQUEST_CACHE_FIRST still tries the cache below.
            if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext()) && RequestBean.getRequestType(this.request) == RequestBean.RequestType.REQUEST_CACHE) {
                try {
                    responseBean = createResponse(this.request);
                } catch (InstantiationException | IllegalAccessException e) {
                    Logger logger = ServerRequestKit.INSTANCE;
                    logger.e("ServerAgentImpl", "createResponseBean error, method:" + RequestBean.getMethod_(this.request) + ", retryTimes:" + this.retryTimes, e);
                }
                if (responseBean == null) {
                    responseBean = new ResponseBean();
                }
                ResponseBean.setResponseCode(responseBean, 3);
                ResponseBean.setErrCause(responseBean, ResponseBean.ErrorCause.NO_NETWORK);
                setResponse(responseBean);
                return responseBean;
            }
            responseBean = getCachedResponse(this.request);
        }
        // Any non-null bean counts as a hit here, whatever its response code.
        if (responseBean != null) {
            responseBean.setResponseType(ResponseBean.ResponseSource.FROM_CACHE);
            Handler handler = this.handler;
            // For REQUEST_CACHE the cached bean is posted to the main-thread handler and the
            // network fetch still follows. Without a handler the cached bean is dropped and only
            // the network result is used.
            if (RequestBean.getRequestType(this.request) == RequestBean.RequestType.REQUEST_CACHE && handler != null) {
                Message obtainMessage = handler.obtainMessage();
                obtainMessage.obj = responseBean;
                this.handler.sendMessage(obtainMessage);
            } else if (RequestBean.getRequestType(this.request) == RequestBean.RequestType.REQUEST_CACHE_FIRST) {
                setResponse(responseBean);
                notifyResult(responseBean);
                return responseBean;
            }
        }
        ResponseBean fetchResponse = fetchResponse();
        notifyResult(fetchResponse);
        return fetchResponse;
    }

    @Override
    public RequestBean getRequest() {
        return request;
    }

    /**
     * A StartupResponse from preExecute can end the call before any network attempt. An
     * isServiceZone_ value other than 1 yields an out-of-service-zone bean. A non-zero response
     * code or rtnCode yields a startup-failed bean carrying the same codes and error cause.
     */
    public final ResponseBean fetchResponse() {
        ResponseBean responseBean = null;
        ResponseBean preExecute = preExecute(getRequest());
        if (preExecute != null && (preExecute instanceof StartupResponse)) {
            if (((StartupResponse) preExecute).getIsServiceZone_() != 1) {
                responseBean = StartupResponseFactory.createOutOfServiceZone(getRequest());
                setResponse(responseBean);
                return getResponse();
            }
            if (preExecute.getResponseCode() != 0 || preExecute.getRtnCode_() != 0) {
                int responseCode = preExecute.getResponseCode();
                int rtnCode_ = preExecute.getRtnCode_();
                Logger logger = ServerRequestKit.INSTANCE;
                logger.e("ServerAgentImpl", "preExcuted call StartupRequest failed:" + responseCode + "-" + rtnCode_);
                ResponseBean failedResponse = StartupResponseFactory.createStartupFailed(getRequest());
                ResponseBean.setResponseCode(failedResponse, preExecute.getResponseCode());
                ResponseBean.setErrCause(failedResponse, preExecute.getErrCause());
                failedResponse.setRtnCode_(preExecute.getRtnCode_());
                setResponse(failedResponse);
                return getResponse();
            }
        }
        // Attempts run back to back with no delay. responseBean is null on the first pass, so the
        // warning is logged only before retries.
        while (true) {
            if (this.retryTimes > 0 && responseBean != null) {
                Logger logger2 = ServerRequestKit.INSTANCE;
                logger2.w("ServerAgentImpl", "call store error! method:" + RequestBean.getMethod_(getRequest()) + ", responseCode:" + ResponseBean.getResponseCode(responseBean) + ", retryTimes:" + this.retryTimes);
            }
            responseBean = fetchFromNetwork();
            onResponseReceived(responseBean);
            if (!needRetry(responseBean)) {
                reportFailedResponse(responseBean);
                break;
            }
        }
        setResponse(responseBean);
        return getResponse();
    }

    /**
     * Skips execution instead of calling executeOnExecutor on a running or finished task, which
     * AsyncTask rejects with an exception. The stored request is passed as the task argument,
     * although doInBackground reads the field instead.
     */
    public final void executeOn(Executor executor) {
        if (getStatus() != AsyncTask.Status.PENDING) {
            ServerRequestKit.INSTANCE.w("ServerAgentImpl", "execute Executor Interrupted , getStatus is " + getStatus());
        } else {
            executeOnExecutor(executor, getRequest());
        }
    }

    public String getRequestBody() {
        return this.requestBody;
    }

    public ResponseBean getResponse() {
        return this.response;
    }

    /**
     * Returns null when there is no cache path, the cache has expired, or the file is empty. A
     * preloaded result with code 0 is preferred over the file. A bean whose JSON failed to parse
     * is still returned, but fromCache is set only for code 0.
     */
    public ResponseBean readFromCache(String str) {
        Logger logger;
        StringBuilder sb;
        ResponseBean responseBean = null;
        String cacheFilePath = getCacheFilePath(str);
        if (cacheFilePath == null) {
            return null;
        }
        try {
            SerializedObject cacheValue = new SerializedObject<>(cacheFilePath);
            // Expiry time is given in hours
            if (RequestBean.getCacheExpiredTime(this.request) != 0 && (System.currentTimeMillis() - cacheValue.getFileLastModified()) / 1000 / 3600 >= RequestBean.getCacheExpiredTime(this.request)) {
                ServerRequestKit.INSTANCE.i("ServerAgentImpl", "The cache has expired:" + RequestBean.getMethod_(this.request));
                return null;
            }
            try {
                responseBean = PreLoadManager.getPreloadResult(str);
                ServerRequestKit.INSTANCE.i("ServerAgentImpl", "getResponseBeanFromPreLoadTask cacheID:" + str);
            } catch (InterruptedException unused) {
                ServerRequestKit.INSTANCE.w("ServerAgentImpl", " InterruptedException ");
            } catch (ExecutionException unused2) {
                ServerRequestKit.INSTANCE.w("ServerAgentImpl", " ExecutionException ");
            }
            if (responseBean != null && ResponseBean.getResponseCode(responseBean) == 0) {
                ServerRequestKit.INSTANCE.i("ServerAgentImpl", "readFromPreLoadTask, method:" + RequestBean.getMethod_(this.request) + "cacheId:" + str);
                setFromCache(true);
                return responseBean;
            }
            ResponseBean createResponse = createResponse(this.request);
            String str2 = (String) cacheValue.read();
            if (TextUtils.isEmpty(str2)) {
                return null;
            }
            ServerRequestKit.INSTANCE.i("ServerAgentImpl", "readFromCache, method:" + RequestBean.getMethod_(this.request) + "cacheId:" + str);
            createResponse.setResponseType(ResponseBean.ResponseSource.FROM_CACHE);
            // "requestCache" stands in for the request body that onParsed receives when the data
            // comes from the cache.
            ResponseBean parseJson = parseJson("requestCache", str2, createResponse);
            if (ResponseBean.getResponseCode(parseJson) == 0) {
                setFromCache(true);
            }
            return parseJson;
        } catch (IllegalAccessException | InstantiationException e) {
            logger = ServerRequestKit.INSTANCE;
            sb = new StringBuilder();
            sb.append("readFromCache error, request.method:");
            sb.append(RequestBean.getMethod_(this.request));
            logger.e("ServerAgentImpl", sb.toString(), e);
            return responseBean;
        }
    }

    /**
     * Runs on the main thread after cancelTask. Only the listener hears about it; the callback
     * gets nothing.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        TaskListener taskListener = this.listener;
        if (taskListener != null) {
            taskListener.onTaskCancelled(this);
        }
    }

    public String getCacheId() {
        return this.cacheId;
    }

    @Override
    public void printErrorInfo(String str, Throwable th) {
        Logger logger = ServerRequestKit.INSTANCE;
        StringBuilder sb = new StringBuilder();
        sb.append("invoke store error, exceptionType:");
        sb.append(th.getClass().getSimpleName());
        sb.append(", url:");
        sb.append(str);
        sb.append(", method:");
        sb.append(RequestBean.getMethod_(this.request));
        sb.append(", retryTimes:");
        sb.append(this.retryTimes);
        logger.e("ServerAgentImpl", sb.toString());
    }

    /**
     * With a listener set, delivery is left to it; otherwise the stored response is sent to the
     * callback. The parameter is used only for logging.
     */
    @Override
    protected void onPostExecute(ResponseBean responseBean) {
        Logger logger = ServerRequestKit.INSTANCE;
        logger.d("ServerAgentImpl", "onPostExecute, method:" + RequestBean.getMethod_(this.request) + ", requestType:" + RequestBean.getRequestType(this.request) + ", responseType:" + ResponseBean.getResponseType(responseBean));
        TaskListener taskListener = this.listener;
        if (taskListener != null) {
            taskListener.onTaskFinished(this);
        } else {
            notifyListener();
        }
    }

    /**
     * Fixed value; subclasses override it to change the header used in postRequest.
     */
    protected String getUserAgent() {
        return "Android/1.0";
    }

    /**
     * A cancelled task counts as finished even while doInBackground is still running.
     */
    public boolean isFinished() {
        return (getStatus() == AsyncTask.Status.FINISHED) || isCancelled();
    }

    public boolean isPrefetched() {
        return this.prefetched;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public void notifyListener() {
        deliverResult(getResponse());
    }

    /**
     * Runs on the main thread from onPostExecute and does nothing once cancelled. A null response
     * is replaced with code 1: by a registry-created bean marked UNKNOWN_EXCEPTION, or, if that
     * fails, by a plain ResponseBean marked PARAM_ERROR. A RequestBeanHook attached to the request
     * may process the response before the callback sees it.
     */
    protected void deliverResult(ResponseBean responseBean) {
        if (!isCancelled()) {
            if (this.callBack != null) {
                if (responseBean == null) {
                    Logger logger = ServerRequestKit.INSTANCE;
                    logger.i("ServerAgentImpl", "notifyResult, method:" + RequestBean.getMethod_(this.request) + ", response is null");
                    try {
                        responseBean = createResponse(this.request);
                    } catch (InstantiationException | IllegalAccessException e) {
                        Logger logger2 = ServerRequestKit.INSTANCE;
                        logger2.e("ServerAgentImpl", "notifyResult, create response error, method:" + RequestBean.getMethod_(this.request), e);
                    }
                    if (responseBean == null) {
                        responseBean = new ResponseBean();
                        ResponseBean.setErrCause(responseBean, ResponseBean.ErrorCause.PARAM_ERROR);
                    } else {
                        ResponseBean.setErrCause(responseBean, ResponseBean.ErrorCause.UNKNOWN_EXCEPTION);
                    }
                    ResponseBean.setResponseCode(responseBean, 1);
                }
                if (this.request.getAddRequestBean(RequestBeanHook.class) != null) {
                    this.request.getAddRequestBean(RequestBeanHook.class).processResponse(this.request, responseBean);
                }
                this.callBack.notifyResult(this.request, responseBean);
            }
        }
    }

    /**
     * The handler exists only when the task is built on the main thread. Building on a worker
     * thread leaves cached REQUEST_CACHE results undelivered.
     */
    public ServerRequestTask2(RequestBean requestBean, IServerCallBack iServerCallBack) {
        this.httpUtil = null;
        this.fromCache = false;
        this.prefetched = false;
        this.retryTimes = 0;
        this.dnsList = null;
        this.userAgent = null;
        setRequest(requestBean);
        this.callBack = iServerCallBack;
        this.responseHandler = new ServerResponseHandler(this);
        setCacheId(RequestBean.getCacheID(requestBean));
        // Appends the callback's hash to the cache ID; for example, "list" with hash 12345 becomes
        // "list12345".
        if (iServerCallBack != null) {
            setCacheId(getCacheId() + iServerCallBack.hashCode());
        }
        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            this.handler = new CacheResultHandler(this);
        }
    }

    /**
     * Called on the worker thread from doInBackground, so prePostResult reaches the callback
     * before the main-thread notifyResult. It substitutes a null response the same way
     * deliverResult does, but without the RequestBeanHook step.
     */
    private void notifyResult(ResponseBean responseBean) {
        if (!isCancelled()) {
            if (this.callBack != null) {
                if (responseBean == null) {
                    ServerRequestKit.INSTANCE.e("ServerAgentImpl", "notifyResult, response is null");
                    try {
                        responseBean = createResponse(getRequest());
                    } catch (InstantiationException | IllegalAccessException e) {
                        Logger logger2 = ServerRequestKit.INSTANCE;
                        logger2.e("ServerAgentImpl", "notifyResult, create response error, method:" + RequestBean.getMethod_(getRequest()), e);
                    }
                    if (responseBean == null) {
                        responseBean = new ResponseBean();
                        ResponseBean.setErrCause(responseBean, ResponseBean.ErrorCause.PARAM_ERROR);
                    } else {
                        ResponseBean.setErrCause(responseBean, ResponseBean.ErrorCause.UNKNOWN_EXCEPTION);
                    }
                    ResponseBean.setResponseCode(responseBean, 1);
                }
                this.callBack.prePostResult(getRequest(), responseBean);
            }
        }
    }
}
