/*
 * Sends an HTTP POST for page script and returns the outcome by calling a named JavaScript
 * function in the WebView. getPostData checks the network, then queues a PostBlock. The block
 * builds a JSON or form request from a PostData, runs it with the common OkHttp client and wraps
 * the status and body in a result JSONObject. Its listener hands that object to callback, which
 * checks the function name, posts to the WebView, optionally URL-encodes the text and loads a
 * javascript: URL. PostDataConstant defines the keys and codes the page reads.
 */
package com.huawei.appgallery.agwebview.js;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQoS;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue;
import com.huawei.appmarket.sdk.foundation.http.OKHttpManager;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * post请求工具类，js的post请求
 *
 */
public class JsPostDataHelper {
    private static final String TAG = "JsPostDataHelper";

    /**
     * Accepts only dotted identifier paths such as "app.bridge.onResult" or "$cb". Names like
     * "1cb" or "f(x)" fail, so callback never pastes them into script text.
     */
    private static final Pattern CALLBACK_NAME_PATTERN =
        Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");

    /**
     * 构造post请求body为json的请求体
     *
     * @param context  Context
     * @param postData PostData
     * @return Request
     */
    private static Request createJsonRequest(Context context, PostData postData) {
        // Page parameters arrive as a JSON string and parseWapParam flattens them to strings. The
        // PostData's own creator then merges them into the JSON body for the target URL.
        Map<String, String> outParams = parseWapParam(postData.getParams());
        PostWapParamCreator creator = postData.getPostWapParamCreator();
        String postDateStr = creator.createPostDataJson(context, postData.getUrl(), outParams);
        // No media type is given to the body; the content type is set by the header added next.
        Request.Builder builder = new Request.Builder().url(postData.getUrl()).post(RequestBody.create(null, postDateStr));
        builder.addHeader("content-type", "application/json;charset=UTF-8");
        return builder.build();
    }

    /**
     * 构造post请求body为key-value的请求体
     *
     * @param context  Context
     * @param postData PostData
     * @return Request
     */
    private static Request createFormRequest(Context context, PostData postData) {
        // Same flow as createJsonRequest, but the creator renders the parameters as a form-style
        // string.
        Map<String, String> outParams = parseWapParam(postData.getParams());
        PostWapParamCreator creator = postData.getPostWapParamCreator();
        String postDateStr = creator.createPostDataString(context, postData.getUrl(), outParams);
        Request.Builder builder = new Request.Builder().url(postData.getUrl())
            .post(RequestBody.create(null, postDateStr));
        builder.addHeader("content-type", "application/x-www-form-urlencoded");
        return builder.build();
    }

    /**
     * 获取WAP客户端参数
     *
     * @param context Context
     * @return json字符串
     */
    static String getClientParams(Context context) {
        // Produces the same JSON text as JSHelper.getPostClientParams: a fresh creator fills the
        // map, and each entry becomes a string field.
        Map<String, String> clientParams = new HashMap<>();
        PostWapParamCreator creator = new PostWapParamCreator();
        creator.addOriginalParams(context, clientParams);
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> stringStringEntry : clientParams.entrySet()) {
                json.put(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "getClientParams error");
        }
        return json.toString();
    }

    /**
     * 发送请求，执行回调，包括实际发送post请求，然后执行回调函数将数据传递到jsapi层
     *
     * @param context  Context
     * @param webView  WebView
     * @param postData PostData
     */
    static void getPostData(Context context, WebView webView, PostData postData) {
        JSONObject json = new JSONObject();
        try {
            // With no active network no request is made, and the page is answered at once with
            // {"rtnCode":"1"} through the same callback path.
            if (!NetworkUtil.hasActiveNetwork(context)) {
                json.put(PostDataConstant.RTN_CODE, PostDataConstant.RTN_CODE_NO_NETWORK);
                callback(webView, postData.getCallback(), json.toString(), postData.isNeedEncode());
            } else {
                // The listener captures webView and postData, so the result goes to the callback
                // name and encoding flag given at call time.
                PostBlock startPostTask =
                    new PostBlock(context, postData, new RequestListener() {
                        @Override
                        public void onFinish(JSONObject jsString) {
                            callback(webView, postData.getCallback(), jsString.toString(), postData.isNeedEncode());
                        }
                    });

                // The network call runs in PostBlock.run on the GLOBAL dispatch queue, and the
                // page hears back only through the listener.
                DispatchQueue.GLOBAL.async(DispatchQoS.SERIAL, startPostTask);
            }
        } catch (Exception e) {
            // If building the reply or dispatching fails here, only a warning is logged and this
            // path sends no callback.
            AGWebViewLog.LOG.w(TAG, "getPostData error");
        }
    }

    /**
     * 从响应数据中解析JSON数据，方便后续处理
     *
     * @param responseData responseData
     * @return JSONObject
     */
    private static JSONObject getRtnJsonData(String responseData) {
        JSONObject responseJson;
        try {
            // A body that is not a JSON object throws here, for example plain text, an empty
            // string or "[1]". It then yields null, so the caller can fall back to the raw string.
            responseJson = new JSONObject(responseData);
        } catch (Exception exception) {
            AGWebViewLog.LOG.w(TAG, "getRtnJsonData not json");
            responseJson = null;
        }
        return responseJson;
    }

    /**
     * 将jsonString的param解析成map键值对存储的参数，方便后续去拼装
     *
     * @param param param
     * @return Map
     */
    static Map<String, String> parseWapParam(String param) {
        Map<String, String> out = new HashMap<>();
        try {
            // A null param gives an empty map, and malformed JSON fails in the constructor, so it
            // also gives an empty map. Values are stringified: {"page":2,"tags":["a"]} becomes
            // page→"2" and tags→"[\"a\"]".
            if (param != null) {
                JSONObject json = new JSONObject(param);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    out.put(key, json.get(key).toString());
                }
            }
        } catch (JSONException exception) {
            AGWebViewLog.LOG.w(TAG, "parseWapParam  JSONException ");
        }
        return out;
    }

    /**
     * 打印某个post请求中的callback数据的digest值
     *
     * @param callbackInfo callbackInfo
     */
    private static void printResultDigest(String callbackInfo) {
        try {
            // Only the SHA-256 digest of the result is logged, so a payload can be matched across
            // logs without its content being printed.
            String digest = SHA.sha256Encrypt(callbackInfo);
            AGWebViewLog.LOG.i(TAG, "callResult  digest sha256:" + digest);
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "callResult  digest sha256 error.");
        }
    }

    /**
     * 执行线程体
     *
     */
    private static class PostBlock implements DispatchBlock {
        /**
         * Set once by the constructor and read by run on the dispatch queue.
         */
        private Context context;
        private PostData postData;
        private RequestListener listener;

        public PostBlock(Context context, PostData postData, RequestListener listener) {
            this.postData = postData;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void run() {
            Response response = null;
            JSONObject json = new JSONObject();
            // Start time for the cost log, which is written after both success and failure.
            long startCallTime = System.currentTimeMillis();
            try {
                OkHttpClient client = OKHttpManager.getCommonHttpClient();
                Request request = null;
                // postDataType picks the body format, compared case-sensitively: "JSON" uses
                // createJsonRequest and "KV" uses createFormRequest.
                if (PostDataConstant.POST_DATA_TYPE_JSON.equals(postData.getPostDataType())) {
                    request = createJsonRequest(context, postData);
                } else if (PostDataConstant.POST_DATA_TYPE_KV.equals(postData.getPostDataType())) {
                    request = createFormRequest(context, postData);
                } else {
                    AGWebViewLog.LOG.w(TAG, "getPostData error");
                }
                response = client.newCall(request).execute();
                AGWebViewLog.LOG.i(TAG, "getPostData code:" + response.code());
                String responseData;
                // Only HTTP 200 counts as success: 200 gives rtnCode "0", while 204 or 500 give
                // "2". The numeric status is also sent as a string under httpStatusCode.
                if (response.code() == PostDataConstant.OK_CODE) {
                    json.put(PostDataConstant.RTN_CODE, PostDataConstant.RTN_CODE_OK);
                } else {
                    json.put(PostDataConstant.RTN_CODE, PostDataConstant.RTN_CODE_NOK);
                }
                json.put(PostDataConstant.HTTP_STATUS_CODE, String.valueOf(response.code()));
                // The body can be read only once, so it is kept in responseData for both the debug
                // log and the parse below.
                responseData = response.body().string();

                // The full body is logged only when HiAppLog reports debug mode.
                if (HiAppLog.isDebug()) {
                    AGWebViewLog.LOG.i(TAG, "getPostData responseData:" + responseData);
                }
                // 解析获取到的json与非json
                JSONObject responseJson = getRtnJsonData(responseData);
                // A JSON-object body is nested under rtnData as an object, for example
                // {"rtnCode":"0","httpStatusCode":"200","rtnData":{"k":1}}. Any other body is
                // stored there as the raw string.
                if (responseJson != null) {
                    json.put(PostDataConstant.RTN_DATA, responseJson);
                } else {
                    json.put(PostDataConstant.RTN_DATA, responseData);
                }
            } catch (Exception e) {
                AGWebViewLog.LOG.w(TAG, "getPostData error");
            } finally {
                // The response is closed whether or not reading it succeeded.
                FileUtil.close(response);
            }
            AGWebViewLog.LOG.i(TAG,
                "getPostData, request url cost:" + (System.currentTimeMillis() - startCallTime));
            // The listener is called after every attempt, including failed ones. It receives
            // whatever fields were put before an exception, possibly none.
            if (listener != null) {
                listener.onFinish(json);
            }
        }

    }

    private static void callback(final WebView webView, final String callBackMethodName, final String result,
        final boolean isNeedEncode) {
        // A null WebView or an empty name returns silently. A name that fails
        // CALLBACK_NAME_PATTERN is logged and dropped, because the name goes straight into the
        // script text.
        if (webView == null || StringUtils.isEmpty(callBackMethodName)) {
            return;
        }
        if (!CALLBACK_NAME_PATTERN.matcher(callBackMethodName).matches()) {
            AGWebViewLog.LOG.w(TAG, "callResult invalid callback name");
            return;
        }
        // The script is posted to the WebView because this method runs on the dispatch queue after
        // a request.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // A null result is sent as an empty argument.
                String resultText = result == null ? "" : result;
                if (isNeedEncode) {
                    printResultDigest(resultText);
                    try {
                        // URLEncoder turns spaces into '+', so these are rewritten to %20: "a b"
                        // becomes "a+b", then "a%20b". If encoding throws, the unencoded text is
                        // sent.
                        resultText = URLEncoder.encode(resultText, "UTF-8").replaceAll("\\+", "%20");
                    } catch (Exception e) {
                        AGWebViewLog.LOG.w(TAG, "callResult  EncodingException ");
                    }
                } else {
                    // Unencoded text has each % written as %25, so "50%" becomes "50%25" and
                    // percent-decoding of the URL gives back the original characters.
                    resultText = resultText.replace("%", "%25");
                }
                // The result text becomes the single argument of the named function, for example
                // cb({"rtnCode":"1"}).
                webView.loadUrl("javascript:" + callBackMethodName + "(" + resultText + ")");
            }
        });
    }

    /**
     * PostData 配置信息
     *
     */
    public static class PostData {
        /**
         * The caller fills this through the setters before calling getPostData. params is a JSON
         * object string and postDataType is "JSON" or "KV". postWapParamCreator builds the request
         * body, so it must be set before a request is made.
         */
        private String callback;
        private String params;
        private String postDataType;
        private String url;
        private boolean isNeedEncode;
        private PostWapParamCreator postWapParamCreator;

        public String getCallback() {
            return callback;
        }

        public String getParams() {
            return params;
        }

        public String getPostDataType() {
            return postDataType;
        }

        public PostWapParamCreator getPostWapParamCreator() {
            return postWapParamCreator;
        }

        public String getUrl() {
            return url;
        }

        public boolean isNeedEncode() {
            return isNeedEncode;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }

        public void setNeedEncode(boolean needEncode) {
            isNeedEncode = needEncode;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setPostDataType(String postDataType) {
            this.postDataType = postDataType;
        }

        public void setPostWapParamCreator(PostWapParamCreator postWapParamCreator) {
            this.postWapParamCreator = postWapParamCreator;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 请求回调接口
     *
     */
    private interface RequestListener {
        /**
         * Receives the result object that PostBlock assembled, after each attempt.
         */
        void onFinish(JSONObject jsString);
    }

    /**
     * PostDataConstant
     *
     */
    public interface PostDataConstant {
        /**
         * The page reads these values: rtnCode is "0" for HTTP 200, "2" for any other status and
         * "1" with no active network, and the body goes under rtnData.
         */
        String POST_DATA_TYPE_JSON = "JSON";
        String POST_DATA_TYPE_KV = "KV";
        int OK_CODE = 200;
        String RTN_CODE_NOK = "2";
        String RTN_CODE_OK = "0";
        String RTN_CODE_NO_NETWORK = "1";
        String RTN_CODE = "rtnCode";
        String RTN_DATA = "rtnData";
        String HTTP_STATUS_CODE = "httpStatusCode";
    }
}
