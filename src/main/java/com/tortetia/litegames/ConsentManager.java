package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentManager {
    private static com.huawei.appmarket.support.storage.SharedPreferencesWrapper2 storage = new com.huawei.appmarket.support.storage.SharedPreferencesWrapper2("ConsentManager");

    /**
     * Ids for which KeyUtils yields an empty key all share the default record.
     */
    private static String toRecordKey(String str) {
        String key = KeyUtils.toKey(str);
        return TextUtils.isEmpty(key) ? "default_signRecord" : key;
    }

    /**
     * An empty string gives a fresh ConsentResult. On a JSONException, the fields read before the
     * failing key are kept and the rest stay at their defaults.
     */
    private static ConsentResult parseRecord(String str) {
        ConsentResult consentResult = new ConsentResult();
        if (TextUtils.isEmpty(str)) {
            return consentResult;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            consentResult.setResult(jSONObject.getInt("result"));
            consentResult.setSubConsent(jSONObject.getString("subConsent"));
            consentResult.setAgree(jSONObject.getBoolean("isAgree"));
        } catch (JSONException unused) {
            ConsentLog.LOG.e("ConsentManagerCache", "ConsentManager parseJson:JSONException");
        }
        return consentResult;
    }

    private static String toJson(ConsentResult consentResult) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("isAgree", consentResult.isAgree());
            jSONObject.put("subConsent", consentResult.getSubConsent());
            jSONObject.put("result", consentResult.getResult());
        } catch (JSONException unused) {
            ConsentLog.LOG.e("ConsentManagerCache", "ConsentManager toJson:JSONException");
        }
        return jSONObject.toString();
    }

    public static String getAaid() {
        String string = storage.getString("default_aaid", "");
        Context context = ApplicationWrapper.getInstance().getContext();
        // HwDeviceIdEx is called with the stored value only when that value is non-empty.
        if (!TextUtils.isEmpty(string)) {
            HwDeviceIdEx.setAaid(context, string);
            storage.remove2("default_aaid");
        }
        return HwDeviceIdEx.getAaid(context);
    }

    public static int getMessageEntry() {
        return storage.getInt("message_entry", -1);
    }

    public static ConsentResult getSignRecord(String str) {
        return parseRecord(storage.getString(toRecordKey(str), ""));
    }

    public static void saveDefaultSignRecord(ConsentResult consentResult) {
        // A null result is ignored and nothing is stored.
        if (consentResult == null) {
            return;
        }
        storage.putString("default_signRecord", toJson(consentResult));
    }

    public static void saveSignRecord(String str, ConsentResult consentResult) {
        // A null result or an empty id is ignored and nothing is stored.
        if (consentResult != null && !TextUtils.isEmpty(str)) {
            storage.putString(toRecordKey(str), toJson(consentResult));
        }
    }

    public static void setMessageEntry(int i) {
        storage.putInt("message_entry", i);
    }

    public static ConsentResult getDefaultSignRecord() {
        return parseRecord(storage.getString("default_signRecord", ""));
    }
}
