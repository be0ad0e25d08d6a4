/*
 * Turns a raw JSON response string into an AbilityInfosCallBack notification through
 * AbilityKitLog.notifyCallback. Success is reported only when the transport code is 0, the body
 * parses, its "code" is 0 and its "data" is non-empty.
 */
package com.huawei.hag.abilitykit.proguard;

import android.text.TextUtils;

import com.huawei.hag.abilitykit.dispatch.callback.AbilityInfosCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取能力信息的回调
 */
public class AbilityInfosResponseHandler implements ResponseCallback2 {
    public final AbilityInfosCallBack callback;

    /**
     * 能力调用结果处理
     *
     * @param abilityInfosCallBack 回调
     */
    public AbilityInfosResponseHandler(KitServerRemoteManager kit, AbilityInfosCallBack abilityInfosCallBack) {
        callback = abilityInfosCallBack;
    }

    @Override
    public void onResult(Object result, int retCode) {
        // The result must be a String or null, or this cast throws.
        String jsonStr = (String) result;
        // A nonzero transport code is passed through unchanged, with the raw result as the
        // message.
        if (retCode != 0) {
            AbilityKitLog.notifyCallback(callback, false, retCode, jsonStr, null);
            return;
        }
        if (TextUtils.isEmpty(jsonStr)) {
            AbilityKitLog.notifyCallback(callback, false, -1, "network no data", null);
            return;
        }
        // These values are reported only when parsing throws, which includes a missing "code" or
        // "message", since getInt and getString throw for absent keys.
        int errorCode = -3;
        String errorMessage = "parse error";
        try {
            final JSONObject json = new JSONObject(jsonStr);
            int code = json.getInt("code");
            // optString yields "" when "data" is absent. For example, {"code":0,"message":"ok"}
            // reports failure with code 0 and "ok".
            String data = json.optString("data");
            String message = json.getString("message");
            if (code == 0 && !TextUtils.isEmpty(data)) {
                AbilityKitLog.notifyCallback(callback, true, code, message, data);
                return;
            } else {
                AbilityKitLog.notifyCallback(callback, false, code, message, null);
                return;
            }
        } catch (JSONException jsonException) {
        }
        AbilityKitLog.notifyCallback(callback, false, errorCode, errorMessage, null);
    }
}
