/*
 * Checks installed quick apps for updates in the background and caches the result so later calls
 * can reuse it. startSilentUpdate takes up to twenty installed apps from the database and asks
 * RpkUpdateTask for their update info. It stores that result as JSON with a timestamp in
 * FastAppPreferences, flags each listed app in the database and sends one report per app.
 * getUpdateInfo reads that cache back and trusts it only for thirty minutes after the stored time.
 * The single shared instance keeps no fields of its own, so all shared state lives in the
 * preferences and the database.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.app.bean.RpkUpdateInfo;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.distribute.rpkload.update.RpkUpdateTask;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;

import java.util.LinkedHashMap;
import java.util.List;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;

/**
 * 静默拉取更新任务
 */
public class SilentUpdateTask {
    private static final String TAG = "SilentUpdateTask";

    /**
     * Preference key for the JSON array of RpkUpdateInfo that startSilentUpdate writes and
     * getUpdateInfo parses, both through the provider methods.
     */
    private static final String CHECK_SILENT_UPDATE_LIST = "check_silent_update_list";

    /**
     * Preference key for the wall-clock millis of the last check that found updates; getUpdateInfo
     * reads a missing value as 0, which is always past the lifetime.
     */
    private static final String CHECK_SILENT_UPDATE_TIME = "check_silent_update_time";

    /**
     * Cache lifetime: 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes.
     */
    private static final long USE_CHECK_UPDATE_RESULT_SPACE = 30 * 60 * 1000;

    /**
     * Upper bound on the number of apps checked in one run.
     */
    private static final int CHECK_UPDATE_COUNT = 20;

    /**
     * Eagerly created singleton; the private constructor below keeps other code from making more.
     */
    private static final SilentUpdateTask INSTANCE = new SilentUpdateTask();

    private SilentUpdateTask() {

    }

    /**
     * 获取对象
     *
     * @return SilentUpdateTask
     */
    public static SilentUpdateTask getInstance() {
        return INSTANCE;
    }

    /**
     * 轮循查询列表里面的应用，并获取其更新信息
     *
     * @param context 上下文对象
     */
    public void startSilentUpdate(Context context) {
        // The same manager is passed on to updateDetectedApps, so the lookups and flag writes go
        // through it.
        FastAppDBManager manager = new FastAppDBManager(context);
        List infoList = manager.queryAllInstalledAppsSorted();
        if (CollectionUtils.isEmpty(infoList)) {
            // no apps inside
            return;
        }

        // Example: with 35 installed apps, only the first 20 from the sorted query are sent to the
        // update check.
        if (infoList.size() > CHECK_UPDATE_COUNT) {
            infoList = infoList.subList(0, CHECK_UPDATE_COUNT);
        }

        FastLogUtils.iF(TAG, "startSilentUpdateTask size:" + infoList.size());
        List<RpkUpdateInfo> rpkUpdateInfoList = RpkUpdateTask.INSTANCE.getRpkUpdateInfoList(infoList, context);

        // A null or empty result stops here, so a run that finds no updates leaves the previous
        // list and timestamp untouched, and that older entry expires thirty minutes after its own
        // time.
        if (CollectionUtils.isEmpty(rpkUpdateInfoList)) {
            FastLogUtils.iF(TAG, "silentUpdateTask result null");
            return;
        }

        FastLogUtils.iF(TAG, "silentUpdateTask result size:" + rpkUpdateInfoList.size());
        // The timestamp is written before the list; getUpdateInfo checks the time first and reads
        // the list only after that.
        FastAppPreferences.getInstance(context)
                .putLong(CHECK_SILENT_UPDATE_TIME, System.currentTimeMillis());
        String jsonString = JSON.toJSONString(rpkUpdateInfoList);
        FastLogUtils.iF(TAG, "silentUpdateTask result jsonstr:" + jsonString);
        FastAppPreferences.getInstance(context)
                .putStringByProvider(CHECK_SILENT_UPDATE_LIST, jsonString);
        updateDetectedApps(context, rpkUpdateInfoList, manager);
    }

    private void updateDetectedApps(@NonNull Context context, @NonNull List<RpkUpdateInfo> rpkUpdateInfoList,
        FastAppDBManager manager) {
        for (RpkUpdateInfo rpkInfo : rpkUpdateInfoList) {
            // Looks up the installed record by package name and sets its need-update value to 1.
            manager.updateNeedUpdateInfo(manager.queryInstalledAppByName(rpkInfo.getPackageName()), 1);

            FastLogUtils.iF(TAG, "silentUpdateTask detect update:" + rpkInfo.getPackageName());
            reportUpdateDetected(context, rpkInfo);
        }
    }

    /**
     * Sends the detected-update operation event with the app id and package name, in the insertion
     * order that LinkedHashMap keeps.
     */
    private void reportUpdateDetected(@NonNull Context context, RpkUpdateInfo rpkUpdateInfo) {
        LinkedHashMap<String, String> envMap = new LinkedHashMap<>();
        envMap.put("gameAppid", rpkUpdateInfo.getAppId());
        envMap.put("gamePkgName", rpkUpdateInfo.getPackageName());
        GameBiReportUtil.reportOperationEvent(context, "1550100101", envMap);
    }

    /**
     * 获取应用更新信息
     *
     * @param context 上下文对象
     * @param packageName 应用包名
     * @param oldVersion 应用当前版本
     * @return RpkUpdateInfo
     */
    public RpkUpdateInfo getUpdateInfo(Context context, String packageName, long oldVersion) {
        // Stays null for bad input, an expired or empty cache, a package not in the cache, a
        // version that is not newer, or a version that is not a plain integer.
        RpkUpdateInfo result = null;
        if (context == null || TextUtils.isEmpty(packageName)) {
            FastLogUtils.eF(TAG, "getUpdateInfo param null");
            return result;
        }
        long lastCheckTime = FastAppPreferences.getInstance(context)
                .getLong(CHECK_SILENT_UPDATE_TIME, 0L);
        // Example: if 1,860,000 ms have passed since the stored time, that exceeds 1,800,000, so
        // null is returned without reading the list.
        if (System.currentTimeMillis() - lastCheckTime > USE_CHECK_UPDATE_RESULT_SPACE) {
            FastLogUtils.iF(TAG, "check time over valid.");
            return result;
        }
        String lastCheckUpdateResult = FastAppPreferences.getInstance(context)
                .getStringByProvider(CHECK_SILENT_UPDATE_LIST, "");
        FastLogUtils.d(TAG, "lastCheckUpdateResult:" + lastCheckUpdateResult);
        if (TextUtils.isEmpty(lastCheckUpdateResult)) {
            return result;
        }
        List<RpkUpdateInfo> infoList = JSON.parseArray(lastCheckUpdateResult, RpkUpdateInfo.class);
        if (CollectionUtils.isEmpty(infoList)) {
            return result;
        }
        for (RpkUpdateInfo item : infoList) {
            if (!packageName.equals(item.getPackageName())) {
                continue;
            }
            FastLogUtils.iF(TAG, "last update rpk check:" + packageName + ", version:" + item.getVersionCode());
            try {
                // Example: a cached "120" with oldVersion 115 returns the item; "110" logs a
                // warning and leaves null; "1.2" throws NumberFormatException, which is logged,
                // and leaves null.
                int newVersion = Integer.parseInt(item.getVersionCode());
                if (newVersion > oldVersion) {
                    result = item;
                } else {
                    FastLogUtils.wF(TAG, "last update rpk check version older:" + newVersion);
                }
            } catch (NumberFormatException e) {
                FastLogUtils.eF(TAG, "getUpdateInfo NumberFormatException:" + e);
            }
            // Only the first entry with a matching package name is examined, and any later
            // duplicates are ignored whether or not that first entry qualified.
            break;
        }
        return result;
    }

    /**
     * 上报应用安装事件
     *
     * @param context 上下文对象
     * @param rpkUpdateInfo 应用更新信息
     */
    public void reportUpdateInstalled(@NonNull Context context, RpkUpdateInfo rpkUpdateInfo) {
        // Same event layout as reportUpdateDetected but with its own event id; rpkUpdateInfo must
        // be non-null because its getters are called directly.
        LinkedHashMap<String, String> envMap = new LinkedHashMap<>();
        envMap.put("gameAppid", rpkUpdateInfo.getAppId());
        envMap.put("gamePkgName", rpkUpdateInfo.getPackageName());
        GameBiReportUtil.reportOperationEvent(context, "1550100201", envMap);
    }
}
