/*
 * Holds the user's preference tags and kinds, fetched from the main process, and decides whether
 * and when the preference activity opens. fetchUserPreferTags fills the lists asynchronously, and
 * isPreferListEmpty reports whether both are empty. canShowPreferPage combines a shown-once flag,
 * kept in memory and in GuideStateStore, with child-mode and trial-mode checks.
 * checkAndShowPreferPage runs those checks, waits one second for a fetch when no data is present,
 * then launches the activity and records it as shown. As a process-wide singleton, its lists and
 * flag are shared by every caller, including the guide layer.
 */
package com.huawei.litegames.service.guidepage.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.litegames.service.floatwindow.internalicp.InternalProcessServiceClient;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataHelper;
import com.huawei.litegames.service.guidepage.bean.AppKindInfo;
import com.huawei.litegames.service.guidepage.bean.AppTagInfo;
import com.huawei.litegames.service.guidepage.bean.AppTagsResponse;
import com.tortetia.litegames.GuideStateStore;
import com.tortetia.litegames.TrialModeProvider;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.tortetia.litegames.Logger4;

/**
 * 偏好设置二楼显示条件检测
 */
public class PreferPageConditionChecker {
    private static final String TAG = "PreferPageConditionChecker";

    private static final PreferPageConditionChecker instance = new PreferPageConditionChecker();

    public static PreferPageConditionChecker getInstance() {
        return instance;
    }

    private List<AppTagInfo> appTags;
    private List<AppKindInfo> appKinds;
    /**
     * Only ever set to true; once true, hasShownBefore answers without reading the store.
     */
    private boolean hasShownInGame;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PreferPageConditionChecker() {
    }


    private void launchPreferPage(Context context, String packageName){
        startPreferActivity(context, packageName);
        markPreferShown(context);
    }

    /**
     * Returns true if either the guide page or the preference page is stored as "show". A false
     * result is not cached, so the store is read again on the next call.
     */
    private boolean hasShownBefore(Context context) {
        if (hasShownInGame) {
            Logger4.info(TAG, "Has showed by game in cache flag, no need to show");
            return true;
        }

        boolean hasShowedGuidePage = "show".equals(GuideStateStore.getInstance().getValue(context, "petal_guide_page_activity"));

        Logger4.info(TAG, "Has showed guide :" +  hasShowedGuidePage);

        boolean hasShowedPreferPage = "show".equals(GuideStateStore.getInstance().getValue(context, "petal_prefer_page"));

        Logger4.info(TAG, "Has showed prefer :" + hasShowedPreferPage);

        hasShownInGame = hasShowedGuidePage || hasShowedPreferPage;
        Logger4.info(TAG, "Has showed prefer page in game:" + hasShownInGame);

        return hasShownInGame;
    }

    public void startPreferActivity(Context context, String packageName) {
        if(isPreferListEmpty()){
            Logger4.info(TAG, "App prefer list is empty，stop to interest activity");
            return;
        }

        Intent intent = new Intent(context, PetalPreferPageActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Both lists go through a fastjson round trip, and each is attached as a JSON-array string
        // extra only when that conversion yields an array.
        JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(appTags));
        JSONArray jsonKindsArray = JSON.parseArray(JSON.toJSONString(appKinds));
        if (jsonKindsArray != null) {
            intent.putExtra("prefer_kind_data", jsonKindsArray.toString());
        }

        if (jsonArray != null) {
            intent.putExtra("prefer_tag_data", jsonArray.toString());
        }
        if(!TextUtils.isEmpty(packageName)){
            intent.putExtra("packageName", packageName);
        }
        // A failed launch is only logged, and the caller is not told.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exp) {
            Logger4.error(TAG, "start PetalPreferPageActivity failed");
        }
    }

    public void fetchUserPreferTags() {
        // The result arrives through a callback, so the lists stay unchanged until it runs. A
        // non-zero return code or a parse error leaves the previous lists in place.
        InternalProcessServiceClient.getInstance().invokeService("event_name_get_app_tags", null, new InternalProcessServiceClient.ResultCallback2() {
            @Override
            public void onResult(String eventName, int rtnCode, String jsonStringResult) {
                Logger4.info(TAG, "initUserPreferTagData on result");
                if (rtnCode != 0) {
                    Logger4.error(TAG, "initUserPreferTagData not success.");
                    return;
                }
                try {
                    AppTagsResponse appTagsResponse = new AppTagsResponse();
                    appTagsResponse.fromJson(new JSONObject(jsonStringResult));
                    appTags = appTagsResponse.getTags();
                    appKinds = appTagsResponse.getKinds();
                } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | JSONException e) {
                    Logger4.error(TAG, "initUserPreferTagData Exception.");
                }
            }
        });
    }

    public boolean isPreferListEmpty() {
        // The data counts as empty only when both lists are null or empty; one non-empty list is
        // enough to show the page.
        boolean isAppTagsEmpty = appTags == null || appTags.isEmpty();
        boolean isAppKindsEmpty = appKinds == null || appKinds.isEmpty();
        return isAppKindsEmpty && isAppTagsEmpty;
    }

    public boolean canShowPreferPage(Context context) {
        // Checks run in order: shown before, then child mode, then trial mode; the first match
        // blocks the page.
        if (hasShownBefore(context)) {
            Logger4.info(TAG, "Has showed by game in cache flag, no need to show");
            return false;
        }

        if (MainProcessDataHelper.isChildModeEnabled(context)) {
            Logger4.info(TAG, "In child mode, no need to show prefer page.");
            return false;
        }

        if (TrialModeProvider.isTrialMode()) {
            Logger4.info(TAG, "In trial mode, no need to show prefer page.");
            return false;
        }

        return true;
    }

    public void markPreferShown(Context context) {
        hasShownInGame = true;
        GuideStateStore.getInstance().saveValue(context, "show", "petal_prefer_page");
    }

    public void checkAndShowPreferPage(Context context, String packageName) {
        Logger4.info(TAG, "Start prefer page check by game");

        if (!canShowPreferPage(context)) {
            return;
        }

        // Starts a fetch and re-checks once after 1000 ms on the main thread. If the data has not
        // arrived by then, nothing is shown and there is no retry.
        if (isPreferListEmpty()) {
            Logger4.info(TAG, "App prefer list is empty，delay to show prefer page");
            fetchUserPreferTags();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPreferListEmpty()) {
                        Logger4.info(TAG, "App prefer list still empty，can not show prefer page");
                    } else {
                        launchPreferPage(context, packageName);
                    }
                }
            }, 1000);
        } else {
            Logger4.info(TAG, "App prefer list not empty，show prefer page");
            launchPreferPage(context, packageName);
        }
    }
}
