/*
 * Performs a POST request described by a CardInfo and hands the result to a web view callback as a
 * JSON string. With no active network, getPostData answers at once with rtnCode "1". Otherwise it
 * submits a PostDataTask to the background executor at high priority. The task builds a JSON or KV
 * request, runs it, and packs rtnCode, httpStatusCode and rtnData into a JSONObject, which reaches
 * the caller through PostDataCallback. When the card is enabled, the string is first logged by its
 * SHA-256 digest and then URL-encoded. CardInfo fields are reused: getTitle holds the URL,
 * getSubtitle the JSON parameters, getImage the body creator and getDescription the body type.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil;
import android.content.Context;

import com.huawei.appgallery.agwebview.api.WebViewCallbacks;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appmarket.sdk.foundation.http.NetworkClientManager;
import com.huawei.hms.network.base.common.RequestBodyProviders;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

public class JsPostDataHelper {
    private static final String TAG = "JsPostDataHelper";

    private static final String HEADER_CONTENT_THYPE_KV = "application/x-www-form-urlencoded";

    private static final String HEADER_CONTENT_THYPE_JSON = "application/json;charset=UTF-8";

    private static final String RESPONSE_RETURN_CODE = "rtnCode";

    private static final String DEFAULT_ERROR_CODE = "1";

    /**
     * Returns before the request finishes, and the callback runs later on the thread that executes
     * the task. If building or submitting throws, only a warning is logged and the callback is
     * never called.
     */
    static void getPostData(Context context, final CardInfo cardInfo, final WebViewCallbacks.ResultCallback2 callback) {
        final JSONObject jsonObject = new JSONObject();
        try {
            if (!NetworkUtil.hasActiveNetwork(context)) {
                // 网络不可用
                jsonObject.put(RESPONSE_RETURN_CODE, DEFAULT_ERROR_CODE);
                // The offline result is {"rtnCode":"1"}, encoded the same way as a network result
                // would be.
                callback.onResult(encodeResultString(jsonObject.toString(), cardInfo.isEnabled()));
                return;
            }
            PostDataCallback postDataCallback = new PostDataCallback() {
                @Override
                public void onPostDataResult(JSONObject resultJson) {
                    String result = encodeResultString(resultJson.toString(), cardInfo.isEnabled());
                    callback.onResult(result);
                }
            };
            PostDataTask postDataTask = new PostDataTask(context, cardInfo, postDataCallback);
            BackgroundExecutor.INSTANCE.submit(new PrioritizedTask(ThreadMode.CONCURRENT, WorkDispatcher.DispatchPriority.HIGH, postDataTask));
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w(TAG, "getPostData error");
        }
    }

    /**
     * A null result becomes an empty string, and encoding applies only when isRegionCardEnable is
     * true. URLEncoder writes spaces as '+' and a literal '+' as %2B, so the replace changes only
     * spaces: {"a":"b c"} becomes %7B%22a%22%3A%22b%20c%22%7D. If encoding throws, the unencoded
     * text is returned.
     */
    private static String encodeResultString(String result, boolean isRegionCardEnable) {
        String tempResult = (result != null) ? result : "";
        if (isRegionCardEnable) {
            logSha256Digest(tempResult);
            try {
                tempResult = URLEncoder.encode(tempResult, "UTF-8").replaceAll("\\+", "%20");
            } catch (Exception e) {
                AgWebViewSingleton.INSTANCE.w(TAG, "callResult  EncodingException ");
            }
        }
        return tempResult;
    }

    /**
     * Returns null when the body is not a JSON object, so the caller falls back to storing the raw
     * text.
     */
    private static JSONObject parseRtnJson(String responseData) {
        JSONObject rtnJsonObject = null;
        try {
            rtnJsonObject = new JSONObject(responseData);
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w(TAG, "getRtnJsonData not json");
        }
        return rtnJsonObject;
    }

    /**
     * Both builders post to the URL held in getTitle, with the body made by the
     * PostWapParamCreator from getImage. They differ only in the creator method called and in the
     * content-type header.
     */
    private static Request buildJsonRequest(Context context, CardInfo cardInfo, HttpClient httpClient) {
        Map<String, String> map = parseWapParams(cardInfo.getSubtitle());
        PostWapParamCreator externalParser = cardInfo.getImage();
        String json = externalParser.createPostDataJson(context, cardInfo.getTitle(), map);
        Request.Builder builder = httpClient.newRequest().method("POST").url(cardInfo.getTitle()).requestBody(RequestBodyProviders.create(null, json));
        builder.addHeader("content-type", HEADER_CONTENT_THYPE_JSON);
        return builder.build();
    }

    private static Request buildKvRequest(Context context, CardInfo cardInfo, HttpClient httpClient) {
        Map<String, String> map = parseWapParams(cardInfo.getSubtitle());
        PostWapParamCreator externalParser = cardInfo.getImage();
        String kv = externalParser.createPostDataString(context, cardInfo.getTitle(), map);
        Request.Builder builder = httpClient.newRequest().method("POST").url(cardInfo.getTitle()).requestBody(RequestBodyProviders.create(null, kv));
        builder.addHeader("content-type", HEADER_CONTENT_THYPE_KV);
        return builder.build();
    }

    /**
     * Turns a flat JSON object into a string map, converting each value with toString, so
     * {"id":5,"on":true} gives id "5" and on "true". Null or malformed input yields an empty map,
     * with a warning logged when the input is malformed.
     */
    static Map<String, String> parseWapParams(String wapParams) {
        Map<String, String> map = new HashMap<String, String>();
        if (wapParams != null) {
            try {
                JSONObject param = new JSONObject(wapParams);
                Iterator<String> iterator = param.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = param.get(key).toString();
                    map.put(key, value);
                }
            } catch (JSONException e) {
                AgWebViewSingleton.INSTANCE.w(TAG, "parseWapParam  JSONException ");
            }
        }
        return map;
    }

    /**
     * Only the digest is logged, never the result text, and a digest failure is logged without
     * stopping the encoding.
     */
    private static void logSha256Digest(String tempResult) {
        try {
            String digest = EncryptUtil.sha256(tempResult);
            AgWebViewSingleton.INSTANCE.i(TAG, "callResult  digest sha256:" + digest);
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w(TAG, "callResult  digest sha256 error.");
        }
    }

    private interface PostDataCallback {
        void onPostDataResult(JSONObject resultJson);
    }

    private static class PostDataTask implements Runnable {
        private CardInfo postParams;

        private Context context;

        private PostDataCallback callback;

        public PostDataTask(Context context, CardInfo postParams, PostDataCallback callback) {
            this.postParams = postParams;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            Response response = null;
            JSONObject resultJson = new JSONObject();
            long requestTime = System.currentTimeMillis();
            try {
                HttpClient httpClient = NetworkClientManager.getCommonHttpClient();
                Request request = null;
                // getDescription selects the body format: "JSON" and "KV" each have a builder, and
                // any other value only logs a warning.
                if ("JSON".equals(this.postParams.getDescription())) {
                    request = JsPostDataHelper.buildJsonRequest(this.context, this.postParams, httpClient);
                } else if ("KV".equals(this.postParams.getDescription())) {
                    request = JsPostDataHelper.buildKvRequest(this.context, this.postParams, httpClient);
                } else {
                    AgWebViewSingleton.INSTANCE.w("JsPostDataHelper", "getPostData error");
                }
                response = httpClient.newSubmit(request).execute();
                AgWebViewSingleton.INSTANCE.i("JsPostDataHelper", "getPostData code:" + response.getCode());
                // rtnCode is "0" only for HTTP 200; any other status gives "2". If an exception
                // comes earlier, rtnCode is set to "1" and no other field is put.
                resultJson.put("rtnCode", (response.getCode() == 200) ? "0" : "2");
                resultJson.put("httpStatusCode", String.valueOf(response.getCode()));
                // When there is no normal body, the error body is read instead, so non-200 replies
                // can still carry rtnData.
                ResponseBody responseBody = (ResponseBody) response.getBody();
                if (responseBody == null) {
                    AgWebViewSingleton.INSTANCE.i("JsPostDataHelper", "getBody is null");
                    responseBody = response.getErrorBody();
                }
                byte[] bodyBytes = responseBody.bytes();
                // The bytes are decoded with the platform default charset, not one taken from the
                // response headers.
                String responseData = new String(bodyBytes, Charset.defaultCharset());
                if (AppLogger2.isEnabled()) {
                    AgWebViewSingleton.INSTANCE.i("JsPostDataHelper", "getPostData responseData:" + responseData);
                }
                // Valid JSON is nested as an object under rtnData; anything else is stored as the
                // raw string, so a body of ok gives rtnData "ok".
                JSONObject jsonObject = JsPostDataHelper.parseRtnJson(responseData);
                if (jsonObject != null) {
                    resultJson.put("rtnData", jsonObject);
                } else {
                    resultJson.put("rtnData", responseData);
                }
            } catch (Exception e) {
                AgWebViewSingleton.INSTANCE.w("JsPostDataHelper", "getPostData error");
                // An rtnCode already set from the status is kept. A failure while reading the body
                // therefore leaves "0" or "2" plus httpStatusCode, but no rtnData.
                if (!resultJson.has(RESPONSE_RETURN_CODE)) {
                    try {
                        resultJson.put(RESPONSE_RETURN_CODE, DEFAULT_ERROR_CODE);
                    } catch (JSONException jsonException) {
                        AgWebViewSingleton.INSTANCE.w("JsPostDataHelper", "getPostData put rtnCode error");
                    }
                }
            } finally {
                // The response is closed on every path, after the body has been read or after a
                // failure.
                FileUtils.closeQuietly(response);
            }
            // The elapsed time covers building, sending and reading the response, and it is logged
            // whatever the outcome.
            long interval = System.currentTimeMillis() - requestTime;
            AgWebViewSingleton.INSTANCE.i("JsPostDataHelper", "getPostData, request url cost:" + interval);
            // The callback still gets a result after a failure, since the catch block does not
            // rethrow.
            if (this.callback != null) {
                this.callback.onPostDataResult(resultJson);
            }
        }
    }
}
