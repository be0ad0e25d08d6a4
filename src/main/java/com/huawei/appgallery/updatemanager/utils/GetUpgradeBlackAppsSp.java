/*
 * Persists the update blacklist and its scheduling values in the shared-preferences store named by
 * UPGRADE_BALCK_APPS_SP_NAME, reached through one lazily created shared instance. The blacklist is
 * kept as one JSON array string: saveAppsPkgNameRecord writes it and getUpgradeBlackAppsRecordList
 * rebuilds it into DiffUpgradeBlackAppRsp objects, so both must use the same three field keys. The
 * check time and request interval are plain long and int entries. All writes go through the
 * put*Apply helpers, which apply edits asynchronously and log failures instead of throwing.
 */
package com.huawei.appgallery.updatemanager.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.huawei.appgallery.updatemanager.api.GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp;
import com.tortetia.litegames.ListUtils;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUpgradeBlackAppsSp extends SharedPreferencesWrapper2 {

    private static final String TAG = "GetUpgradeBalckAppsSp";

    /**
     * Volatile so a thread that skips the lock in getInstance sees a fully constructed instance.
     */
    private static volatile GetUpgradeBlackAppsSp singleton;

    public static final int DELAY_TIME_DEFAULT = 604800;

    public static final int REQUEST_INTERVAL_TIME_DEFAULT = 86400;

    private static final String UPGRADE_BALCK_APPS_SP_NAME = "get_upgrade_black_apps_data";

    private static final String UPGRADE_BALCK_APPS_PKG_KEY = "UpgradeBlackAppsPKGKey";

    private static final String CHECK_TIME = "checkTime";

    private static final String REQUEST_INTERVAL_TIME = "reqIntervalTime";

    private static final String PACKAGE_NAME = "pkgName";

    private static final String DELAY_TIME = "delayTime";

    private static final String START_TIME = "startTime";

    public GetUpgradeBlackAppsSp() {
        super(UPGRADE_BALCK_APPS_SP_NAME);
    }

    /**
     * Double-checked locking: the outer null check avoids locking once the instance exists, and
     * the inner check stops two racing threads from each creating one.
     */
    public static GetUpgradeBlackAppsSp getInstance() {
        if (singleton == null) {
            synchronized (GetUpgradeBlackAppsSp.class) {
                if (singleton == null) {
                    singleton = new GetUpgradeBlackAppsSp();
                }
            }
        }
        return singleton;
    }

    /**
     * 获取上次缓存下来黑名单检查时间
     */
    public long getCheckTime() {
        return getLong(CHECK_TIME, 0L);
    }

    /**
     * 获取上次缓存下来黑名单请求任务间隔
     */
    public int getReqIntervalTime() {
        return getInt(REQUEST_INTERVAL_TIME, 0);
    }

    /**
     * Replaces the whole stored blacklist with rsp; an empty list stores an empty string, which
     * getUpgradeBlackAppsRecordList reads back as no records.
     */
    public void saveAppsPkgNameRecord(List<DiffUpgradeBlackAppRsp> rsp) {
        if (ListUtils.isEmpty(rsp)) {
            putStringApply(UPGRADE_BALCK_APPS_PKG_KEY, "");
            return;
        }

        JSONArray list = new JSONArray();
        for (DiffUpgradeBlackAppRsp diffUpgradeBlackAppRsp : rsp) {
            JSONObject jsonObject = new JSONObject();
            // An element whose fields fail to serialize is logged and left out, while the other
            // elements are still saved; list.put runs only after all three puts succeed, so no
            // partial object is stored.
            try {
                jsonObject.put(PACKAGE_NAME, diffUpgradeBlackAppRsp.getPkgName());
                // The update interval is stored under the delayTime key and read back through the
                // matching setter.
                jsonObject.put(DELAY_TIME, diffUpgradeBlackAppRsp.getUpdateIntervalTime());
                jsonObject.put(START_TIME, diffUpgradeBlackAppRsp.getStartTime());
                list.put(jsonObject);
            } catch (JSONException e) {
                UpdateManagerLog.LOG.e(TAG, "saveAppsPkgNameRecord catch a exception");
            }
        }
        putStringApply(UPGRADE_BALCK_APPS_PKG_KEY, list.toString());
    }

    /**
     * 获取黑名单信息列表
     *
     * @return 黑名单信息列表
     */
    public List<DiffUpgradeBlackAppRsp> getUpgradeBlackAppsRecordList() {
        // Never returns null: absent or empty data yields an empty list.
        List<DiffUpgradeBlackAppRsp> blackAppRecords = new ArrayList<>();
        String result = getString(UPGRADE_BALCK_APPS_PKG_KEY, "");
        if (TextUtils.isEmpty(result)) {
            return blackAppRecords;
        }

        // A malformed or incomplete entry throws out of the loop, so records parsed before it are
        // returned and all later ones are dropped.
        try {
            JSONArray blackAppsList = new JSONArray(result);
            for (int i = 0; i < blackAppsList.length(); i++) {
                JSONObject jsonObject = blackAppsList.getJSONObject(i);
                String pkgName = jsonObject.getString(PACKAGE_NAME);
                int delayTime = jsonObject.getInt(DELAY_TIME);
                long startTime = jsonObject.getLong(START_TIME);
                DiffUpgradeBlackAppRsp rsp = new DiffUpgradeBlackAppRsp();
                rsp.setPkgName(pkgName);
                rsp.setUpdateIntervalTime(delayTime);
                rsp.setStartTime(startTime);
                blackAppRecords.add(rsp);
            }
        } catch (JSONException e) {
            UpdateManagerLog.LOG.e(TAG, "getUpgradeBlackAppsRecordList catch a exception");
        }
        return blackAppRecords;
    }

    /**
     * 保存下来黑名单检查时间
     *
     * @param value
     */
    public void saveCheckTime(long value) {
        putLongApply(CHECK_TIME, value);
    }

    /**
     * 保存下来黑名单请求间隔时间
     *
     * @param reqIntervalTime
     */
    public void saveReqIntervalTime(int reqIntervalTime) {
        putIntApply(REQUEST_INTERVAL_TIME, reqIntervalTime);
    }

    /**
     * apply changes the in-memory values at once and writes to disk in the background; any
     * exception is only logged with the key, so the caller cannot tell that the write failed.
     */
    public void putIntApply(String key, int value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            UpdateManagerLog.LOG.e(TAG, "putIntApply error!!key:" + key);
        }
    }

    public void putLongApply(String key, long value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            UpdateManagerLog.LOG.e(TAG, "putLongApply error!!key:" + key);
        }
    }

    /**
     * The blacklist JSON is written through here.
     */
    public void putStringApply(String key, String value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            UpdateManagerLog.LOG.e(TAG, "putString error!!key:" + key);
        }
    }
}
