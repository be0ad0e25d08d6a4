/*
 * Turns the remote service's raw reply to an add-to-favorite request into a success or failure
 * call on AddToFavoriteCallBack. Every branch goes through manager.notifyFavoriteResult, which
 * posts the call to the UI thread and then calls postUnbindTask.
 */
package com.huawei.hag.abilitykit.proguard;

import android.text.TextUtils;

import com.huawei.hag.abilitykit.dispatch.callback.AddToFavoriteCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装收藏能力的回调处理器
 *
 */

public class AddToFavoriteResponseHandler implements ResponseCallback2<String> {
    public final KitServerRemoteManager manager;

    public final AddToFavoriteCallBack callBack;

    public AddToFavoriteResponseHandler(KitServerRemoteManager manager, AddToFavoriteCallBack callBack) {
        this.manager = manager;
        this.callBack = callBack;
    }

    @Override
    public void onResult(String responseData, int retCode) {
        // A non-zero transport code decides first, and the raw response text is passed as the
        // error message. With code 0, a failure uses -1 for an empty body and -3 for unparsable
        // JSON or a missing "code" or "message" key; otherwise the server's own code decides.
        if (retCode == 0) {
            if (TextUtils.isEmpty(responseData)) {
                manager.notifyFavoriteResult(callBack, false, -1, "network no data", null);
            } else {
                try {
                    JSONObject retObj = new JSONObject(responseData);
                    int code = retObj.getInt("code");
                    // optString yields "" when "data" is absent. Data is passed on both success
                    // and server failure: {"code":5,"message":"m","data":"d"} fails with (5, "m",
                    // "d").
                    String data = retObj.optString("data");
                    String msg = retObj.getString("message");
                    if (code != 0) {
                        manager.notifyFavoriteResult(callBack, false, code, msg, data);
                    } else {
                        manager.notifyFavoriteResult(callBack, true, code, msg, data);
                    }
                } catch (JSONException e) {
                    manager.notifyFavoriteResult(callBack, false, -3, "parse error", null);
                }
            }
        } else {
            manager.notifyFavoriteResult(callBack, false, retCode, responseData, null);
        }
    }
}
