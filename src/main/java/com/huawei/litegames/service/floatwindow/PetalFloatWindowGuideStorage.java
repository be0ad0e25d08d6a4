/*
 * Keeps the ordered queue of guide bubble ids for one game package in the floating window, and
 * tracks the conditions that add more ids over time. After init, queryAppStartGuideWithRetry loads
 * the start-up guides and conditions. A GAME_DURATION condition starts a one-minute timer that
 * asks for more guides while the window is visible, and a SHARE condition lets onPackageShared add
 * guides. Callers take ids with pollGuideId and report a click on the last id taken with
 * reportGuideClick. All state sits in the single shared instance.
 */
package com.huawei.litegames.service.floatwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataHelper;
import com.tortetia.litegames.FloatWindowConditionRegister;
import com.tortetia.litegames.StringUtils3;
import com.tortetia.litegames.GuideCode;
import com.tortetia.litegames.FunctionCardType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.tortetia.litegames.Logger4;

/**
 * 游戏气泡数据管理类
 *
 */
public class PetalFloatWindowGuideStorage {
    private static final String TAG = "PetalFloatWindowGuideStorage";

    /**
     * 1 * 1000 * 60 = 60000 ms between game-duration checks; each tick that runs while the window
     * is visible adds one to durationCounter.
     */
    private static final int CHECK_INTERVAL = 1 * 1000 * 60;

    private static final int MSG_QUERY_APP_START_RETRY = 1000;

    private static final int MSG_CHECK_DURATION = 1001;

    private static final int MSG_GUIDE_UPDATE = 1002;

    private static final PetalFloatWindowGuideStorage INSTANCE = new PetalFloatWindowGuideStorage();

    private static final GuideIdComparator comparator = new GuideIdComparator();

    private String packageName = "";

    private boolean windowVisible;

    /**
     * -1 means no game-duration condition is active; 0 or more counts the timer ticks that ran
     * while the window was visible.
     */
    private int durationCounter = -1;

    /**
     * Pending guide ids, sorted with the comparator after each insert so index 0 is the next guide
     * to show; duplicates are kept.
     */
    private List<Integer> guideIdList = new ArrayList<>();

    /**
     * Id returned by the last pollGuideId, held for reportGuideClick; -1 when there is none to
     * report.
     */
    private int currentGuideId = -1;

    private Handler timerHandler;

    private Handler uiHandler;

    private PetalFloatWindowGuideStorage() {
    }

    public static PetalFloatWindowGuideStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Runs on each timer tick. It asks the condition register for guides matching the new duration
     * count, queues them, and then handles the returned conditions to decide whether the timer
     * keeps running.
     */
    private void onDurationTimer() {
        if (windowVisible) {
            durationCounter++;
            String conditionList = FloatWindowConditionRegister.getInstance().getConditionJson(packageName, GuideCode.GAME_DURATION.getCode(), durationCounter);
            try {
                JSONObject jsonObject = new JSONObject(conditionList);
                JSONArray guideIdJson = jsonObject.optJSONArray("guide_list");
                JSONArray conditionJson = jsonObject.optJSONArray("condition_list");
                addGuideIds(guideIdJson);
                // The UI is only told to update when this tick produced new guide ids.
                if (guideIdJson != null && guideIdJson.length() > 0) {
                    uiHandler.sendEmptyMessage(MSG_GUIDE_UPDATE);
                }
                // The tick's message is already consumed at this point, so the timer only goes on
                // if this response still lists GAME_DURATION; otherwise handleConditionList resets
                // the counter to -1.
                handleConditionList(conditionJson);
            } catch (JSONException e) {
                Logger4.error(TAG, "conditionTrigger JSONException");
            }
        }
    }

    private void scheduleDurationTimer() {
        // The guard stops a second pending tick from being queued, so at most one tick is pending
        // at a time.
        if (!timerHandler.hasMessages(MSG_CHECK_DURATION)) {
            timerHandler.sendEmptyMessageDelayed(MSG_CHECK_DURATION, CHECK_INTERVAL);
        }
    }

    public void init(String packageName, @NonNull Handler uiHandler) {
        this.packageName = packageName;
        // Both the timer and the retry run on the main looper. init must be called before any
        // method that uses timerHandler.
        timerHandler = new GuideTimerHandler(Looper.getMainLooper());
        this.uiHandler = uiHandler;
    }

    public void queryAppStartGuideWithRetry() {
        MainProcessDataHelper mainProcessDataHelper = MainProcessDataHelper.getInstance();
        CurrentAppInfo info = mainProcessDataHelper.getCurrentAppInfo(ApplicationWrapper.getInstance().getContext(), packageName);
        // App info without an app id, or with a negative user preference, is not ready yet. One
        // retry is posted after 5000 ms, and it calls queryAppStartGuides directly without
        // checking the app info again.
        if (TextUtils.isEmpty(info.getAppId()) || info.getUserPrefer() < 0) {
            Logger4.debug(TAG, "appinfo empty, retry query");
            timerHandler.sendEmptyMessageDelayed(MSG_QUERY_APP_START_RETRY, 5000);
        } else {
            queryAppStartGuides();
        }
    }

    private void addGuideIds(JSONArray appStartGuideList) throws JSONException {
        if (appStartGuideList == null) {
            return;
        }
        // 有新的配置下发，添加到待展示列表
        for (int i = 0; i < appStartGuideList.length(); i++) {
            guideIdList.add(appStartGuideList.getInt(i));
            // The list is sorted again after each insert, so share, favorite and activity guides
            // move ahead of ids that came before them.
            Collections.sort(guideIdList, comparator);
            Logger4.info(TAG, "push guide id:" + appStartGuideList.getInt(i)
                    + ", list:" + guideIdList.toString());
        }
    }

    private void handleConditionList(JSONArray conditionList) throws JSONException {
        if (conditionList != null) {
            // 注册事件监听
            for (int i = 0; i < conditionList.length(); i++) {
                GuideCode conditionCode = GuideCode.fromCode(conditionList.getInt(i));
                if (conditionCode != null) {
                    FloatWindowConditionRegister.getInstance().registerListener(conditionCode);
                    // 游戏时长变量
                    if (conditionList.getInt(i) == GuideCode.GAME_DURATION.getCode()) {
                        // An active count is kept as it is, so seeing GAME_DURATION again does not
                        // restart the count; only an inactive counter starts at 0.
                        if (durationCounter < 0) {
                            durationCounter = 0;
                        }
                        scheduleDurationTimer();
                    }
                }
            }
        }
        // 游戏时长条件不再生效
        if (!timerHandler.hasMessages(MSG_CHECK_DURATION)) {
            durationCounter = -1;
            Logger4.info(TAG, "stop duration listener");
        }
    }

    public int pollGuideId() {
        if (hasGuide()) {
            currentGuideId = guideIdList.get(0);
            // A favorite guide is dropped when the user preference is 1 and the next id is tried
            // instead. For example, with [FAVORITE, ACTIVITY], the call returns ACTIVITY.
            if (currentGuideId == FunctionCardType.FAVORITE.getCode()) {
                MainProcessDataHelper mainProcessDataHelper = MainProcessDataHelper.getInstance();
                CurrentAppInfo info = mainProcessDataHelper.getCurrentAppInfo(ApplicationWrapper.getInstance().getContext(), packageName);
                if (info.getUserPrefer() == 1) {
                    guideIdList.remove(0);
                    currentGuideId = -1;
                    Logger4.info(TAG, "filter favorite guide of prefered app");
                    return pollGuideId();
                }
            }
            guideIdList.remove(0);
            return currentGuideId;
        }
        return -1;
    }

    public boolean hasGuide() {
        return !guideIdList.isEmpty();
    }

    public void addTriggerResult(String triggerResult) {
        try {
            JSONObject jsonObject = new JSONObject(triggerResult);
            JSONArray guideIds = jsonObject.optJSONArray("guide_list");
            addGuideIds(guideIds);
        } catch (JSONException e) {
            Logger4.error(TAG, "addTriggerResult JSONException");
        }
    }

    public void reportGuideClick() {
        if (currentGuideId >= 0) {
            String[] params = new String[]{packageName, String.valueOf(currentGuideId)};
            // currentGuideId is cleared after the report, so a guide taken once is reported at
            // most once.
            StringUtils3.query("guide_click", params);
            currentGuideId = -1;
        }
    }

    public void onWindowVisibilityChanged(int visibility) {
        windowVisible = visibility == View.VISIBLE;
        if (Logger4.isDebugEnabled()) {
            Logger4.debug(TAG, "petal window is show:" + windowVisible);
        }
        if (!windowVisible) {
            // Hiding the window cancels the pending tick, and durationCounter keeps its value.
            timerHandler.removeMessages(MSG_CHECK_DURATION);
        } else if (durationCounter >= 0) {
            scheduleDurationTimer();
        }
    }

    public void onPackageShared(String packageName) {
        FloatWindowConditionRegister register = FloatWindowConditionRegister.getInstance();
        if (register.hasListener(GuideCode.SHARE.getCode())) {
            // The share count is queried for the stored package, while the condition lookup below
            // uses the package passed in.
            String shareCounts = StringUtils3.query("query_condition_share", new String[]{this.packageName});
            try {
                JSONObject jsonObject = new JSONObject(shareCounts);
                int shareCount = jsonObject.optInt("share_result");
                if (shareCount > 0) {
                    Logger4.info(TAG, "check shared package:" + packageName + ", share count:" + shareCount);
                    addTriggerResult(FloatWindowConditionRegister.getInstance().getConditionJson(packageName, GuideCode.SHARE.getCode(), shareCount));
                }
            } catch (JSONException e) {
                Logger4.error(TAG, "addTriggerResult JSONException");
            }
        }
    }

    private void queryAppStartGuides() {
        // 查询应用启动时的气泡与条件
        String queryResult = StringUtils3.query("app_start", new String[]{this.packageName});
        try {
            JSONObject jsonObject = new JSONObject(queryResult);
            JSONArray guideIdJson = jsonObject.optJSONArray("guide_list");
            JSONArray conditionJson = jsonObject.optJSONArray("condition_list");
            // The counter is reset first so that a GAME_DURATION condition in this response starts
            // counting from 0 in handleConditionList.
            durationCounter = -1; // 重新查询后游戏时长计数要重置
            handleConditionList(conditionJson);
            addGuideIds(guideIdJson);
        } catch (JSONException e) {
            Logger4.error(TAG, "queryAppStartGuideResult JSONException");
        }
    }

    private static class GuideTimerHandler extends Handler {

        public GuideTimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_CHECK_DURATION:
                    PetalFloatWindowGuideStorage.getInstance().onDurationTimer();
                    break;
                case MSG_QUERY_APP_START_RETRY:
                    PetalFloatWindowGuideStorage.getInstance().queryAppStartGuides();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 气泡排序：分享优先，其次收藏，再次活动
     */
    public static class GuideIdComparator implements Comparator<Integer>, Serializable {
        private static final long serialVersionUID = 857415425512166219L;

        @Override
        public int compare(Integer o1, Integer o2) {
            // Share sorts first, then favorite, then activity, and any other ids compare equal.
            // Collections.sort is stable, so those other ids keep the order they arrived in. For
            // example, [ACTIVITY, 99, SHARE] sorts to [SHARE, ACTIVITY, 99].
            if (o1 == FunctionCardType.SHARE.getCode()) {
                return -1;
            }
            if (o2 == FunctionCardType.SHARE.getCode()) {
                return 1;
            }
            if (o1 == FunctionCardType.FAVORITE.getCode()) {
                return -1;
            }
            if (o2 == FunctionCardType.FAVORITE.getCode()) {
                return 1;
            }
            if (o1 == FunctionCardType.ACTIVITY.getCode()) {
                return -1;
            }
            if (o2 == FunctionCardType.ACTIVITY.getCode()) {
                return 1;
            }
            return 0;
        }
    }
}
