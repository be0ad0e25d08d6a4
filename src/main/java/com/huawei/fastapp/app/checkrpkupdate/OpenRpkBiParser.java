/*
 * Turns the text of an open-BI response into a result code for a callback. The callback gets 0
 * when rtnCode is 0, and -1 for empty text or any other code. The callback may be null. The method
 * is synchronized on the class, so concurrent parses run one at a time. Malformed JSON throws
 * JSONException from the JSONObject constructor before the callback is reached, so the callback is
 * not invoked in that case.
 */
package com.huawei.fastapp.app.checkrpkupdate;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求中台open BI接口的返回结果解析类 说明： 解析返回的json数据中的rtnCode，并且回调接口相应解析的结果给相应的请求者
 *
 */
public class OpenRpkBiParser {
    private static final String TAG = "OpenRpkBiParser";

    /**
     * 解析结果数据 1、解析json数据，获取rtnCode 2、回调结果给相应的请求者
     *
     * @param jsonText json text
     * @param callback json callback
     * @throws JSONException json exception
     */
    public static synchronized void parseResponse(String jsonText, ResponseCallback callback) throws JSONException {
        if (TextUtils.isEmpty(jsonText)) {
            if (callback != null) {
                callback.onResult(-1);
            }
            FastLogUtils.eF(TAG, "response is null");
            return;
        }
        JSONObject response = new JSONObject(jsonText);
        // optInt yields 0 when rtnCode is absent or not numeric, so a reply without rtnCode is
        // treated as success.
        int rtnCode = response.optInt("rtnCode");
        if (0 == rtnCode) {
            if (callback != null) {
                callback.onResult(0);
            }
            FastLogUtils.i(TAG, "open BI success!");
        } else {
            if (callback != null) {
                callback.onResult(-1);
            }
            FastLogUtils.eF(TAG, "request fail rtncode " + rtnCode);
        }

    }

    /**
     * 开放BI接口请求的状态回调接口
     */
    public interface ResponseCallback {
        /**
         * 请求结果回调
         *
         * @param resultCode 状态码 0 表示成功、其他表示失败
         */
        void onResult(int resultCode);
    }
}
