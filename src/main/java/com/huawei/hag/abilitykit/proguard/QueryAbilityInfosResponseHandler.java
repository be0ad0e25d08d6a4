/*
 * Turns the remote reply to an ability query into QueryAbilityInfosCallBack calls. Every branch
 * goes through manager.notifyQueryResult, which posts to the UI thread and then calls
 * postUnbindTask.
 */
package com.huawei.hag.abilitykit.proguard;

import android.text.TextUtils;

import com.huawei.hag.abilitykit.dispatch.callback.QueryAbilityInfosCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装查询能力的回调处理器
 *
 */

public class QueryAbilityInfosResponseHandler implements ResponseCallback2<String> {
    public final KitServerRemoteManager manager;

    public final QueryAbilityInfosCallBack callBack;

    public QueryAbilityInfosResponseHandler(KitServerRemoteManager manager, QueryAbilityInfosCallBack callBack) {
        this.manager = manager;
        this.callBack = callBack;
    }

    @Override
    public void onResult(String responseData, int retCode) {
        // A non-zero transport code makes the raw response text the error message. With code 0,
        // the result is -1 for an empty body and -3 if the JSON or its "code" or "message" key
        // fails; otherwise the server code decides.
        if (retCode == 0) {
            if (TextUtils.isEmpty(responseData)) {
                manager.notifyQueryResult(callBack, false, -1, "network no data", null);
            } else {
                try {
                    JSONObject retObj = new JSONObject(responseData);
                    int code = retObj.getInt("code");
                    String data = retObj.optString("data");
                    String msg = retObj.getString("message");
                    if (code != 0) {
                        // A server failure passes null instead of data, so the body's "data" is
                        // dropped; {"code":0,"message":"ok","data":"x"} succeeds with "x".
                        manager.notifyQueryResult(callBack, false, code, msg, null);
                    } else {
                        manager.notifyQueryResult(callBack, true, code, msg, data);
                    }
                } catch (JSONException e) {
                    manager.notifyQueryResult(callBack, false, -3, "parse error", null);
                }
            }
        } else {
            manager.notifyQueryResult(callBack, false, retCode, responseData, null);
        }
    }
}
