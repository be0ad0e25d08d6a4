/*
 * Keeps the upgrade blacklist and its request timing in one SharedPreferences file.
 * saveUpgradeBlackApps writes the list under a single key as a JSON array of pkgName, delayTime
 * and startTime objects, and getUpgradeBlackApps parses that array back into beans. The check time
 * and request interval are stored next to it under the Attributes keys. Writes go through the save
 * methods, which apply asynchronously and log any failure.
 */
package com.tortetia.litegames;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.appgallery.updatemanager.api.GetUpgradeBlackAppsResponse;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetUpgradeBlackApps接口相关数据存储
 */

public class UpgradeBlackAppsStorage extends SharedPreferencesWrapper2 {

    private static final String TAG = "GetUpgradeBalckAppsSp";

    /**
     * The volatile keyword stops the double-checked locking in getInstance from handing a partly
     * built object to another thread.
     */
    private static volatile UpgradeBlackAppsStorage instance;

    private static final String UPGRADE_BLACK_APPS_PKG_KEY = "UpgradeBlackAppsPKGKey";

    /**
     * The constructor is public, so other instances besides the shared one can exist, and all of
     * them use the same preference file.
     */
    public UpgradeBlackAppsStorage() {
        super("get_upgrade_black_apps_data");
    }

    public static UpgradeBlackAppsStorage getInstance() {
        if (instance == null) {
            synchronized (UpgradeBlackAppsStorage.class){
                if (instance == null){
                    instance = new UpgradeBlackAppsStorage();
                }
            }
        }
        return instance;
    }

    /**
     * 实体类DiffUpgradeBlackAppRsp封装成json串后落sp
     */
    public void saveUpgradeBlackApps(List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> appsList) {
        // A list that CollectionUtils.isEmpty reports as empty is stored as an empty string, which
        // getUpgradeBlackApps reads back as an empty list.
        String jsonString = "";
        if (!CollectionUtils.isEmpty(appsList)) {
            JSONArray jsonArray = new JSONArray();
            for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp bean : appsList) {
                JSONObject jsonObject = new JSONObject();
                // A bean that fails to serialise is logged and left out, and the other beans are
                // still saved.
                try {
                    jsonObject.put("pkgName", bean.getPkgName());
                    // updateIntervalTime is stored under "delayTime", the same key that
                    // getUpgradeBlackApps reads it back from.
                    jsonObject.put("delayTime", bean.getUpdateIntervalTime());
                    jsonObject.put("startTime", bean.getStartTime());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    UpdateManagerSingleton.INSTANCE.e(TAG, "saveAppsPkgNameRecord catch a exception");
                }
            }
            jsonString = jsonArray.toString();
        }

        // The new value replaces the whole stored list; earlier entries are not merged in.
        saveString(UPGRADE_BLACK_APPS_PKG_KEY, jsonString);
    }

    public void setCheckTime(long currentTime) {
        saveLong(Attributes.CHECK_TIME, currentTime);
    }

    public void setReqIntervalTime(int reqIntervalTime) {
        saveInt(Attributes.REQ_INTERVAL_TIME, reqIntervalTime);
    }

    /**
     * Returns 0 when no check time has been saved.
     */
    public long getCheckTime() {
        return getLong(Attributes.CHECK_TIME, 0L);
    }

    public int getReqIntervalTime() {
        return getInt(Attributes.REQ_INTERVAL_TIME, 0);
    }

    /**
     * 获取本地保存的黑名单应用，并封装成实体类DiffUpgradeBlackAppRsp
     */
    public List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> getUpgradeBlackApps(){
        List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> beanList = new ArrayList<>();
        // A missing or empty stored value gives an empty list, never null.
        String upgradeBlackApps = getString(UPGRADE_BLACK_APPS_PKG_KEY, "");
        if (TextUtils.isEmpty(upgradeBlackApps)) {
            return beanList;
        }

        // The first JSONException ends parsing, but beans added before it stay in the result, so
        // if the third entry lacks startTime, two beans are returned. JSON that is malformed as a
        // whole gives an empty list.
        try {
            JSONArray jsonArray = new JSONArray(upgradeBlackApps);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String pkgName = jsonObject.getString("pkgName");
                // getInt and getLong accept numbers or numeric strings and throw for anything
                // else, which lands in the catch below.
                int delayTime = jsonObject.getInt("delayTime");
                long startTime = jsonObject.getLong("startTime");
                GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp bean = new GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp();
                bean.setPkgName(pkgName);
                bean.setUpdateIntervalTime(delayTime);
                bean.setStartTime(startTime);
                beanList.add(bean);
            }
        } catch (JSONException e) {
            UpdateManagerSingleton.INSTANCE.e(TAG, "getUpgradeBlackAppsRecordList catch a exception");
        }
        return beanList;
    }

    /**
     * apply() queues the write to disk asynchronously. Any exception from the editor is logged
     * with its key and not rethrown, and saveLong and saveString work the same way.
     */
    public void saveInt(String key, int value) {
        try {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(key, value);
            edit.apply();
        } catch (Exception e) {
            UpdateManagerSingleton.INSTANCE.e(TAG, "putIntApply error!!key:" + key);
        }
    }

    public void saveLong(String key, long value) {
        try {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putLong(key, value);
            edit.apply();
        } catch (Exception e) {
            UpdateManagerSingleton.INSTANCE.e(TAG, "putLongApply error!!key:" + key);
        }
    }

    public void saveString(String key, String value) {
        try {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, value);
            edit.apply();
        } catch (Exception e) {
            UpdateManagerSingleton.INSTANCE.e(TAG, "putString error!!key:" + key);
        }
    }

    /**
     * Keys for the check time and the request interval, stored in the same file as the blacklist.
     */
    static class Attributes {
        // 上次检查时间
        static final String CHECK_TIME = "checkTime";
        // 请求间隔时间
        static final String REQ_INTERVAL_TIME = "reqIntervalTime";
    }
}
