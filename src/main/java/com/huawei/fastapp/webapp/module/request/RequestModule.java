/*
 * Exposes HTTP requests to JavaScript on top of FetchModule. request builds an OkHttp request,
 * tags it with a numeric task id, stores its Call under that id and enqueues it. An interceptor
 * hands the response headers to any callback registered for that id through onHeadersReceived.
 * abort cancels by id. Completion, failure or abort removes the id's entries from both maps. The
 * maps and the id counter are static, so they are shared by every module instance.
 */
package com.huawei.fastapp.webapp.module.request;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.fetch.FetchModule;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.Trace;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestModule extends FetchModule {
    private static final String TAG = "RequestModule";
    private static final String KEY_HEADERS = "header";
    private static final String FETCH_ID = "id";
    /**
     * Task id to the in-flight Call, used by abort to find the call to cancel.
     */
    private static ConcurrentHashMap<Long, Call> fetchCallMap = new ConcurrentHashMap<>();
    /**
     * Task id to the JavaScript callback that wants that task's response headers.
     */
    private static ConcurrentHashMap<Long, JSCallback> headerRcvCallbackMap = new ConcurrentHashMap<>();
    /**
     * The next id to hand out. request uses the current value and then increments it, so the first
     * request gets id 0.
     */
    private static long fetchTaskId = 0L;

    @JSMethod(uiThread = false)
    public void abort(JSONObject params) {
        // A missing id defaults to 0, so abort with no id targets task 0. An unknown id returns
        // silently.
        long fetchId = 0;
        if (params.containsKey(FETCH_ID)) {
            fetchId = params.getLong(FETCH_ID);
        }

        Call currentCall = fetchCallMap.get(fetchId);
        if (currentCall == null) {
            return;
        }
        // OkHttp reports a cancelled enqueued call through onFailure, so the request callback can
        // still receive a failure result.
        currentCall.cancel();

        fetchCallMap.remove(fetchId);
        headerRcvCallbackMap.remove(fetchId);
    }

    @JSMethod(uiThread = false)
    public void offHeadersReceived(JSONObject params, JSCallback callback) {
        long fetchId = 0;
        if (params.containsKey(FETCH_ID)) {
            fetchId = params.getLong(FETCH_ID);
        }
        FastLogUtils.d(TAG, "onHeadersReceived Receive fetchId id:" + fetchId);

        JSCallback callbackInfo = headerRcvCallbackMap.get(fetchId);
        if (callbackInfo != null) {
            headerRcvCallbackMap.remove(fetchId);
        }
        callback.invoke(Result.builder().callback());
    }

    @JSMethod(uiThread = false)
    public void onHeadersReceived(JSONObject params, JSCallback callback) {
        long fetchId = 0;
        if (params.containsKey(FETCH_ID)) {
            fetchId = params.getLong(FETCH_ID);
        }
        FastLogUtils.d(TAG, "onHeadersReceived Receive fetchId id:" + fetchId);

        headerRcvCallbackMap.put(fetchId, callback);
    }

    /**
     * Builds a derived client with an application interceptor that captures this task's id. The
     * headers are reported as soon as the response arrives, before the response callback runs.
     * newBuilder shares the source client's connection pool and dispatcher.
     */
    private OkHttpClient addClientParams(OkHttpClient source, final HeaderCallbackListener callback,
                                         final long fetchTaskId) {
        Interceptor interceptor = new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                Headers headers = response.headers();

                if (callback != null) {
                    callback.onCallBack(headers, fetchTaskId);
                }

                // Returns a rebuilt copy of the response with the same content.
                return response.newBuilder().build();
            }
        };

        return source.newBuilder().addInterceptor(interceptor).build();
    }

    /**
     * Runs on the OkHttp thread. It sends {"header": {...}} to the registered callback, or sends
     * an empty map when headers is null.
     */
    private void headerReceiveCallBack(Headers headers, long fetchTaskId) {
        JSCallback callbackInfo = headerRcvCallbackMap.get(fetchTaskId);
        if (callbackInfo == null) {
            return;
        }

        Map<String, Object> finalResult = new QAHashMap<>();
        if (headers != null) {
            JSONObject headerData = new JSONObject();
            Set<String> duplicateSet = new HashSet<String>();

            int headersCount = headers.size();
            // A name seen once maps to its single value. At its second occurrence, the value
            // becomes the list of all values for that name, and later occurrences are skipped.
            // Example: Set-Cookie a, b, c gives "a", then [a, b, c], and the third entry is
            // skipped.
            for (int i = 0; i < headersCount; i++) {
                String keyItem = headers.name(i);

                if (!duplicateSet.contains(keyItem)) {
                    if (headerData.containsKey(keyItem)) {
                        duplicateSet.add(keyItem);
                        List<String> duplicateValue = headers.values(keyItem);
                        headerData.put(keyItem, duplicateValue);
                    } else {
                        String singleValue = headers.value(i);
                        headerData.put(keyItem, singleValue);
                    }
                }
            }

            finalResult.put(KEY_HEADERS, headerData);
        }

        callbackInfo.invoke(Result.builder().callback(finalResult));
    }

    @JSMethod(uiThread = false)
    public String request(final JSONObject requestParams, final JSCallback callback) {
        if (mClient == null) {
            initClient();
        }

        // The hash code only tags the log lines so that the request and response logs can be
        // matched.
        final int hashCode = hashCode();
        FastLogUtils.d(TAG, hashCode + "[KPI]fetch()," + "Request:" + (requestParams != null ? requestParams : ""));
        if (!checkInput(requestParams, callback)) {
            FastLogUtils.e(TAG, "fetch err, invalid param.");
            return String.valueOf(-1);
        }

        // No network fails with code 203 before any task id is used.
        if (!DeviceInfoUtil.isNetworkAvailable(mWXSDKInstance.getContext())) {
            handleFail(callback, 203, "Network not available!");
            return String.valueOf(-1);
        }

        try {
            final String urlStr = requestParams.getString("url");

            Trace.beginSection("fetch " + urlStr.hashCode());
            final JSONObject headers = getHeaders(requestParams);
            String responseType = requestParams.getString("responseType");
            // Falls back to "text" when responseType is missing or empty.
            final String innerResponse = TextUtils.isEmpty(responseType) ? "text" : responseType;

            Request.Builder builder = new Request.Builder();
            extractHeaders(headers, builder);
            buildRequest(builder, requestParams, headers, urlStr);

            final Request request = builder.build();

            HeaderCallbackListener headerListener = new HeaderCallbackListener() {

                @Override
                public void onCallBack(Headers headers, long fetchTaskId) {
                    headerReceiveCallBack(headers, fetchTaskId);
                }
            };

            // Response time is measured from before enqueue until onResponse runs.
            final long startTimeForRT = SystemClock.elapsedRealtime();
            Callback responseCallback = new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    String errMsg = "fetch failed:" + e.getClass().getName();
                    Log.e(TAG, "fetch failed: " + e.getMessage());
                    FastLogUtils.print2Ide(Log.ERROR, "fetch failed: " + e.getMessage());

                    boolean instanceofFastSDKInstance = (mWXSDKInstance instanceof FastSDKInstance);
                    String currentPagePath = mWXSDKInstance.getActivityPageInfoSetter() != null ? mWXSDKInstance
                            .getActivityPageInfoSetter().getPagePath() : null;
                    if (instanceofFastSDKInstance) {
                        IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
                        if (biNormAdapter != null) {
                            // IOE send request failure
                            String pName = ((FastSDKInstance) mWXSDKInstance).getPackageInfo()
                                    .getPackageName();
                            biNormAdapter.reportWithLevel(mWXSDKInstance.getContext(), pName,
                                    currentPagePath, -1001, e.getMessage());
                        }
                    }
                    handleFail(callback, 200, errMsg);
                    removeCallFromMap(call);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Trace.beginSection("fetch new callback onResponse()");

                    // Elapsed milliseconds since the request was set up, logged with the status
                    // code and URL.
                    long responseTime = SystemClock.elapsedRealtime() - startTimeForRT;
                    FastLogUtils.d(TAG, hashCode + "|" + responseTime + "[KPI]fetch onResponse: " + response.code()
                            + "|" + urlStr);

                    // Get network kpi data.
                    boolean instanceofFastSDKInstance = (mWXSDKInstance instanceof FastSDKInstance);

                    if (instanceofFastSDKInstance) {
                        String currentPagePath = mWXSDKInstance.getActivityPageInfoSetter() != null ? mWXSDKInstance
                                .getActivityPageInfoSetter().getPagePath() : null;
                        IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
                        if (biNormAdapter != null) {
                            String pName = ((FastSDKInstance) mWXSDKInstance).getPackageInfo()
                                    .getPackageName();
                            // The HTTP status code is what gets reported to the BI adapter on
                            // success.
                            biNormAdapter.reportWithLevel(mWXSDKInstance.getContext(), pName,
                                    currentPagePath, response.code(), null);
                        }
                    }

                    // Without a JS callback, the response is closed here.
                    if (callback != null) {
                        Result.Payload val = buildPayload(innerResponse, response);
                        callback.invoke(val);
                    } else {
                        response.close();
                    }

                    // Removing the entries after delivery also drops the header callback, so a
                    // registration made later for this id never fires.
                    removeCallFromMap(call);
                    Trace.endSection();
                }
            };

            // The interceptor captures the current counter value, and the Call is stored under
            // that same id.
            Call call = addClientParams(mClient, headerListener, fetchTaskId).newCall(request);
            fetchCallMap.put(fetchTaskId, call);
            call.enqueue(responseCallback);

            // The counter is incremented after enqueue, so the returned value is reduced by one.
            // Example: counter 5 means the call is stored under 5, the counter becomes 6, and "5"
            // is returned.
            increaseTaskID();

            Trace.endSection();

            return String.valueOf(fetchTaskId - 1);
        } catch (RuntimeException e) {
            FastLogUtils.e(TAG, "buildRequestBody failed.", e);
            FastLogUtils.print2Ide(Log.ERROR, "buildRequestBody failed.\n" + Log.getStackTraceString(e));
            handleFail(callback, 202, "param error.");
            throw e;
        } catch (Exception e) {
            FastLogUtils.e(TAG, "buildRequestBody failed.", e);
            FastLogUtils.print2Ide(Log.ERROR, "buildRequestBody failed.\n" + Log.getStackTraceString(e));
            handleFail(callback, 202, "param error.");
        }

        return String.valueOf(-1);
    }

    private static void increaseTaskID() {
        fetchTaskId++;
    }

    /**
     * The callbacks receive only the Call, so the id is found by scanning values. The matching id
     * is removed from both maps. ConcurrentHashMap allows removing entries while iterating over
     * it.
     */
    private void removeCallFromMap(Call currentCall) {
        if (currentCall == null) {
            return;
        }

        for (Map.Entry<Long, Call> callEntry : fetchCallMap.entrySet()) {
            Call readCall = callEntry.getValue();
            if (readCall.equals(currentCall)) {
                fetchCallMap.remove(callEntry.getKey());
                headerRcvCallbackMap.remove(callEntry.getKey());
            }
        }
    }
}
