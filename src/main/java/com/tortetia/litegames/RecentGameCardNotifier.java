/*
 * Sends details of a just-played game to a card component in another app. notifyCardInBackground
 * passes the work to ProcessManagerAgent's executor. notifyFaCard then checks the activity, the
 * game info and the SDK's application, builds a JSON payload holding a one-element recent-play
 * list, and starts an explicit intent that carries it. A null for any of these three logs a
 * warning and returns without sending, and an exception thrown while starting the intent is logged
 * instead of being rethrown.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;

/**
 * RecentGameCardNotifier: notify new recent game card info to fa.
 */
public class RecentGameCardNotifier {
    private static final String TAG = "LiteGamesFA";

    private static final String FA_CARD_APP_PKG_NAME = "com.huawei.hmsapp.litegames.hmservice";

    private static final String FA_CARD_CLASS_NAME = "com.huawei.litegames.widget.ability.ThirdTransparentAbility";

    private static final String FA_OPEN_TYPE = "openType";

    private static final String FA_OPEN_TYPE_VALUE = "event_refresh_quick_game";

    private static final String FA_OPEN_DATA = "openData";

    private static final String FA_APP_PKG_NAME = "appPackageName";

    private static final String FA_APP_NAME = "appName";

    private static final String FA_ICON_URL = "iconUrl";

    private static final String FA_APP_ID = "appId";

    private static final String FA_APP_LAST_PLAY_TIME = "appLastPlayTime";

    private static final String FA_SOURCE_PKG_NAME = "sourcePackageName";

    private static final String FA_RECENT_PLAY_DATA_LIST = "recentPlayDataList";

    private void notifyFaCard(Activity activity, GameInfo gameInfo) {
        FastLogUtils.iF(TAG, "notifyFACard start.");
        if (activity == null) {
            FastLogUtils.wF(TAG, "notifyFACard activity is null.");
            return;
        }
        if (gameInfo == null) {
            FastLogUtils.wF(TAG, "notifyFACard gameInfo is null.");
            return;
        }
        // The application is needed only for its package name, which is sent as the source
        // package.
        Application application = QuickGameSdk.getInstance().getApplication();
        if (application == null) {
            FastLogUtils.wF(TAG, "notifyFACard application is null.");
            return;
        }

        JSONObject recentGameInfo = new JSONObject();
        recentGameInfo.put(FA_APP_PKG_NAME, gameInfo.getPackageName());
        recentGameInfo.put(FA_APP_NAME, gameInfo.getAppName());
        recentGameInfo.put(FA_ICON_URL, gameInfo.getIconUrl());
        recentGameInfo.put(FA_APP_ID, gameInfo.getAppId());
        // The last-play time is the wall-clock time at which the payload is built, not a value
        // taken from gameInfo.
        recentGameInfo.put(FA_APP_LAST_PLAY_TIME, System.currentTimeMillis());
        recentGameInfo.put(FA_SOURCE_PKG_NAME, application.getPackageName());
        // Wrapped in a one-element array so that the list key serializes as a JSON array, e.g.
        // {"recentPlayDataList":[{...}]}.
        final JSONObject[] recentGameInfoArr = {recentGameInfo};

        JSONObject recentGamePlayData = new JSONObject();
        recentGamePlayData.put(FA_RECENT_PLAY_DATA_LIST, recentGameInfoArr);
        String finalData = recentGamePlayData.toJSONString();
        FastLogUtils.iF(TAG, "notifyFACard finalData: " + finalData);

        Intent intent = new Intent();
        // The intent names both the target package and the class, so it is addressed only to that
        // component.
        intent.setClassName(FA_CARD_APP_PKG_NAME, FA_CARD_CLASS_NAME);
        intent.putExtra(FA_OPEN_TYPE, FA_OPEN_TYPE_VALUE);
        intent.putExtra(FA_OPEN_DATA, finalData);

        // Any exception from IntentUtils.startIntent is caught and logged here, so the executor
        // task ends normally and the end message is still logged.
        try {
            IntentUtils.startIntent(activity, intent);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "notifyFACard throw exception: " + e.getMessage());
        }
        FastLogUtils.iF(TAG, "notifyFACard end.");
    }

    private void runNotify(Activity activity, GameInfo gameInfo) {
        notifyFaCard(activity, gameInfo);
    }

    public void notifyCardInBackground(final Activity activity, final GameInfo gameInfo) {
        // The lambda captures both arguments, and the null checks run only when the executor runs
        // the task.
        ProcessManagerAgent.INSTANCE.execute(() -> runNotify(activity, gameInfo));
    }
}
