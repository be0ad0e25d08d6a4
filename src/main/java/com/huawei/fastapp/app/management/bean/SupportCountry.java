/*
 * Fetches the list of supported country codes from the server through IntegrateDataRequest and
 * keeps it in a DPreference store named supportCountry. refresh starts a request. On success, the
 * response's supportCountry.data array is flattened into a comma-terminated string of country
 * codes and saved, and the time of success is recorded in FastAppPreferences. Errors and failures
 * are only logged and leave the stored list as it was.
 */
package com.huawei.fastapp.app.management.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.management.server.IntegrateDataRequest;
import com.huawei.fastapp.app.storage.dpreference.DPreference;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;

public class SupportCountry {
    private Context context;

    private DPreference preferenceStore;

    public SupportCountry(Context context) {
        this.context = context;
        preferenceStore = new DPreference(context, "supportCountry");
    }

    private void requestCountryList(IntegrateDataRequest request) {
        request.requestData(1L, new IntegrateDataRequest.IntegrateDataCallback<String>() {
            @Override
            public void onHttpError2(long taskId, int errorCode, @Nullable Throwable stackTrace) {
                FastLogUtils.d("SupportCountry", "result----onHttpError------>" + errorCode);
            }

            @Override
            public void onFail2(long taskId, int errorCode, String messages) {
                FastLogUtils.d("SupportCountry", "result------onFail---->" + messages);
            }

            @Override
            public void onSuccess3(long taskId, String resp) {
                FastLogUtils.d("SupportCountry", "result-----onSuccess----->" + resp);
                // Recorded before parsing, so an empty or malformed response still updates the
                // check time.
                FastAppPreferences.getInstance(context).putLong("checktime_supportCountry",
                        System.currentTimeMillis());
                JSONObject jb;
                try {
                    if (!TextUtils.isEmpty(resp)) {
                        String nonSplitStr = "supportCountry";
                        jb = JSON.parseObject(resp);
                        // Stores nothing unless the response has a supportCountry object holding a
                        // data array.
                        if (jb != null && !jb.isEmpty() && jb.getJSONObject(nonSplitStr) != null &&
                                jb.getJSONObject(nonSplitStr).getJSONArray("data") != null) {
                            JSONArray jsonArr = jb.getJSONObject(nonSplitStr).getJSONArray("data");
                            StringBuffer stringBuffer = new StringBuffer();
                            // Each element adds its countryCode plus a comma, so
                            // [{countryCode:CN},{countryCode:FR}] gives "CN,FR," and an empty
                            // array gives an empty string. An element without countryCode adds
                            // "null,".
                            for (int i = 0; i < jsonArr.size(); i++) {
                                stringBuffer.append(jsonArr.getJSONObject(i)
                                        .getString("countryCode") + ",");
                            }
                            String countryCodes = stringBuffer.toString();
                            // Replaces any previously stored list.
                            preferenceStore.putString("supportCountry", countryCodes);
                            FastLogUtils.d("SupportCountry", "store" + countryCodes);
                        }
                    }
                } catch (JSONException e) {
                    FastLogUtils.d("SupportCountry", "JSONObject error");
                }
            }
        });
    }

    public void refresh() {
        FastLogUtils.d("SupportCountry", "start---requestSupportCountryList");
        requestCountryList(new IntegrateDataRequest(context));
    }
}
