/*
 * Persists consent sign records and a message entry value in a preferences store named
 * ConsentManager. toJson turns a record into JSON and parseRecord reads it back. Records are keyed
 * by KeyUtils.toKey of an id, and default_signRecord is both the default record's key and the
 * fallback key. getAaid also moves a stored aaid into HwDeviceIdEx.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentManager {
    private static com.huawei.appmarket.support.storage.SharedPreferencesWrapper2 storage = new com.huawei.appmarket.support.storage.SharedPreferencesWrapper2("ConsentManager");

    private static String toRecordKey(String id) {
        String key = KeyUtils.toKey(id);
        // An id that yields an empty key shares the default record, so saveSignRecord can
        // overwrite the default.
        return TextUtils.isEmpty(key) ? "default_signRecord" : key;
    }

    private static ConsentResult parseRecord(String record) {
        ConsentResult consentResult = new ConsentResult();
        // A missing record yields a fresh ConsentResult with its default fields, never null.
        if (TextUtils.isEmpty(record)) {
            return consentResult;
        }
        try {
            JSONObject json = new JSONObject(record);
            // Fields are read in the order result, subConsent, isAgree; a missing or mistyped key
            // throws, and the remaining fields keep their defaults.
            consentResult.setResult(json.getInt("result"));
            consentResult.setSubConsent(json.getString("subConsent"));
            consentResult.setAgree(json.getBoolean("isAgree"));
        } catch (JSONException unused) {
            ConsentLog.LOG.e("ConsentManagerCache", "ConsentManager parseJson:JSONException");
        }
        return consentResult;
    }

    private static String toJson(ConsentResult consentResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("isAgree", consentResult.isAgree());
            json.put("subConsent", consentResult.getSubConsent());
            json.put("result", consentResult.getResult());
        } catch (JSONException unused) {
            ConsentLog.LOG.e("ConsentManagerCache", "ConsentManager toJson:JSONException");
        }
        // After an exception the JSON holds only the keys put before it.
        return json.toString();
    }

    public static String getAaid() {
        String storedAaid = storage.getString("default_aaid", "");
        Context context = ApplicationWrapper.getInstance().getContext();
        // A value stored under default_aaid is handed to HwDeviceIdEx and then removed, so later
        // calls read straight from HwDeviceIdEx.
        if (!TextUtils.isEmpty(storedAaid)) {
            HwDeviceIdEx.setAaid(context, storedAaid);
            storage.remove2("default_aaid");
        }
        return HwDeviceIdEx.getAaid(context);
    }

    public static int getMessageEntry() {
        // Returns -1 until setMessageEntry has stored a value.
        return storage.getInt("message_entry", -1);
    }

    public static ConsentResult getSignRecord(String id) {
        return parseRecord(storage.getString(toRecordKey(id), ""));
    }

    public static void saveDefaultSignRecord(ConsentResult consentResult) {
        if (consentResult == null) {
            return;
        }
        storage.putString("default_signRecord", toJson(consentResult));
    }

    public static void saveSignRecord(String id, ConsentResult consentResult) {
        // A null result or an empty id is ignored without any log.
        if (consentResult != null && !TextUtils.isEmpty(id)) {
            storage.putString(toRecordKey(id), toJson(consentResult));
        }
    }

    public static void setMessageEntry(int entry) {
        storage.putInt("message_entry", entry);
    }

    public static ConsentResult getDefaultSignRecord() {
        return parseRecord(storage.getString("default_signRecord", ""));
    }
}
