/*
 * Holds the preference tags and kinds that feed the preference guide page, and opens that page
 * with them. requestUserPreferTags asks another process for the data and, on success, stores the
 * parsed lists in this single shared instance. startPreferPage then turns the stored lists into
 * JSON string extras and starts PetalPreferPageActivity. The request must have finished with code
 * 0 before startPreferPage can open anything; until then both lists are null and the method
 * returns early.
 */
package com.huawei.litegames.service.guidepage.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.litegames.service.floatwindow.internalicp.InternalProcessServiceClient;
import com.huawei.litegames.service.guidepage.bean.AppKindInfo;
import com.huawei.litegames.service.guidepage.bean.AppTagInfo;
import com.huawei.litegames.service.guidepage.bean.AppTagsResponse;
import com.tortetia.litegames.AppLogger2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferPageChecker {
    private static final String TAG = "PreferPageConditionChecker";

    /**
     * Both lists stay null until a successful callback and are replaced as a pair on each later
     * success.
     */
    private List<AppTagInfo>appTags;
    private List<AppKindInfo>appKinds;

    private static final PreferPageChecker instance = new PreferPageChecker();
    private PreferPageChecker() {
    }

    public static PreferPageChecker getInstance() {
        return instance;
    }

    public void startPreferPage(Context context, String packageName) {
        if (isPreferListEmpty()) {
            AppLogger2.logInfo(TAG, "App prefer list is empty，stop to interest activity");
            return;
        }
        Intent intent = new Intent(context, PetalPreferPageActivity.class);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The fastjson round trip turns the bean lists into JSONArrays, and each extra is added
        // only when parsing gives an array.
        JSONArray tags = JSON.parseArray(JSON.toJSONString(appTags));
        JSONArray kinds = JSON.parseArray(JSON.toJSONString(appKinds));
        if (kinds != null) {
            intent.putExtra("prefer_kind_data", kinds.toString());
        }
        if (tags != null) {
            intent.putExtra("prefer_tag_data", tags.toString());
        }
        if (!TextUtils.isEmpty(packageName)) {
            intent.putExtra("packageName", packageName);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ae) {
            AppLogger2.logError(TAG, "start PetalPreferPageActivity failed");
        }
    }

    public void requestUserPreferTags() {
        // The callback runs asynchronously after invokeService returns, so the lists are not yet
        // filled when this method returns.
        InternalProcessServiceClient.getInstance().invokeService("event_name_get_app_tags", null, new InternalProcessServiceClient.ResultCallback2() {
            @Override
            public void onResult(String s, int resultCode, String resultDesc) {
                AppLogger2.logInfo(TAG, "initUserPreferTagData on result");
                // On a nonzero code the lists keep their earlier values.
                if (resultCode != 0) {
                    AppLogger2.logError(TAG, "initUserPreferTagData not success.");
                    return;
                }

                // The reflection exceptions come from AppTagsResponse.fromJson; on any of them the
                // lists also keep their earlier values.
                try {
                    AppTagsResponse appTagsResponse = new AppTagsResponse();
                    appTagsResponse.fromJson(new JSONObject(resultDesc));
                    appTags = appTagsResponse.getTags();
                    appKinds = appTagsResponse.getKinds();

                } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | JSONException e) {
                    AppLogger2.logError(TAG, "initUserPreferTagData Exception.");
                }
            }
        });
    }

    /**
     * Returns true only when both lists are null or empty. For example, no tags but one kind gives
     * false, so the page still opens.
     */
    public boolean isPreferListEmpty() {
        boolean isTagsEmpty = appTags == null || appTags.isEmpty();
        boolean isKindsEmpty = appKinds == null || appKinds.isEmpty();
        return isTagsEmpty && isKindsEmpty;
    }

}
