/*
 * Caches offline report entries in a repository as one JSON string per key, shaped as an object
 * whose userId holds the encrypted owner id and whose infoArray holds the entries. Saving appends
 * one entry under the appId and starts a fresh object when the stored owner does not decrypt to
 * the current user. Reading collects the arrays stored under the appId and under the started app's
 * package name for the current user, deletes a key whose owner differs or whose array is
 * unreadable, and merges the results into one array for the callback. All repository work runs in
 * Runnables on the shared DB executor.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.SecureDataUtil;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.bean.AppInfo;
import com.huawei.quickgame.quickmodule.api.module.executor.QuickModuleExecutor;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.OfflineReportInfoRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存上报数据管理
 */
public class OfflineReportInfoDBManager {
    private static final String TAG = "OfflineReportInfoDBManager";
    /**
     * JSON keys of the stored object: userId holds the encrypted owner id, infoArray the cached
     * entries.
     */
    public static final String TAG_USER_ID = "userId";
    public static final String TAG_INFO_ARRAY = "infoArray";

    /**
     * Receives the merged entries with the appId and the package name; the package name is empty
     * when app info or the user id was missing.
     */
    public interface GetOfflineReportInfoCallback {
        /**
         * 获取到缓存数据之后将结果返回到该接口
         * @param appId 游戏appId
         * @param pkgName app包名
         * @param reportInfoArray 缓存的信息数据
         */
        void onResult(String appId, String pkgName, JSONArray reportInfoArray);
    }

    /**
     * Reads and merges the cached entries for one appId and user on the DB executor; all inputs
     * are fixed at construction.
     */
    public static class GetOfflineReportInfoRunnable implements Runnable {
        private final Context context;
        private final String appId;
        private final String userId;
        private final GetOfflineReportInfoCallback callback;

        public GetOfflineReportInfoRunnable(Context context, String appId, String userId,
                                            GetOfflineReportInfoCallback callback) {
            this.context = context;
            this.appId = appId;
            this.userId = userId;
            this.callback = callback;
        }

        /**
         * Returns the entries stored under key only when their stored owner decrypts to
         * currentUserId; an empty key or user id, or an owner mismatch, yields an empty array.
         */
        private JSONArray getReportInfoArray(Context context, String key,
                                             OfflineReportInfoRepository reportInfoRepository, String currentUserId) {
            JSONArray infoArray = new JSONArray();
            if (TextUtils.isEmpty(key)) {
                return infoArray;
            }
            if (TextUtils.isEmpty(currentUserId)) {
                return infoArray;
            }
            String originalUserInfoString = reportInfoRepository.queryReportInfoEntity(context, key);
            JSONObject originalUserInfo;
            // Missing or unparsable stored text becomes an empty object, so the owner lookup below
            // finds no userId.
            if (TextUtils.isEmpty(originalUserInfoString)) {
                originalUserInfo = new JSONObject();
            } else {
                try {
                    originalUserInfo = new JSONObject(originalUserInfoString);
                } catch (JSONException e) {
                    originalUserInfo = new JSONObject();
                }
            }

            String originalUserId;
            try {
                originalUserId = originalUserInfo.getString(TAG_USER_ID);
            } catch (JSONException ignored) {
                originalUserId = null;
                FastLogUtils.wF(TAG, "getReportInfo, invalid encrypt userId");
            }

            // currentUserId was checked non-empty above and is the receiver of equals, so a null
            // decrypt result counts as a mismatch; a mismatch deletes the key's whole object in
            // place and returns nothing.
            String decryptUserId = SecureDataUtil.decrypt(originalUserId);
            if (!currentUserId.equals(decryptUserId)) {
                FastLogUtils.wF(TAG, "getReportInfo, userId not same");
                reportInfoRepository.deleteReportInfo(context, key);
                return infoArray;
            }

            try {
                infoArray = originalUserInfo.getJSONArray(TAG_INFO_ARRAY);
            } catch (JSONException ignored) {
                FastLogUtils.wF(TAG, "reportOfflineInfo failed cause get " +
                        "report info array failed");
                // This deletion goes through the outer deleteReportInfo, so it is queued as a
                // separate executor task rather than done in place like the delete above.
                deleteReportInfo(context, key);
            }

            return infoArray;
        }

        /**
         * A null callback is tolerated, and the results are then dropped.
         */
        private void onCallback(String appId, String pkgName, JSONArray reportInfoArray) {
            if (callback != null) {
                callback.onResult(appId, pkgName, reportInfoArray);
            }
        }

        @Override
        public void run() {
            JSONArray reportInfoArray = new JSONArray();
            // The package name comes from the started app's info, not from the caller, so without
            // that info the read stops with an empty array and an empty package name.
            AppInfo appInfo = AppInfoManager.getInstance().getStartAppInfo();
            if (appInfo == null) {
                onCallback(appId, "", reportInfoArray);
                FastLogUtils.wF(TAG, "getReportInfo failed, app info is null");
                return;
            }
            // The Runnable is public, so this check also covers tasks built directly rather than
            // through getReportInfo.
            if (TextUtils.isEmpty(userId)) {
                onCallback(appId, "", reportInfoArray);
                FastLogUtils.wF(TAG, "getReportInfo failed, user id is empty");
                return;
            }

            OfflineReportInfoRepository reportInfoRepository = new OfflineReportInfoRepository();
            FastLogUtils.iF(TAG, "getReportInfo by appId:" + appId);
            // Two lookups, appId first and then package name; each may delete its own key when the
            // owner or the array is bad.
            JSONArray reportInfoByAppId = getReportInfoArray(context, appId, reportInfoRepository, userId);
            String pkgName = appInfo.getPackageName();
            FastLogUtils.iF(TAG, "getReportInfo by packagename:" + pkgName);
            JSONArray reportInfoByPkgName = getReportInfoArray(context, pkgName, reportInfoRepository, userId);
            // Package-name entries are appended after the appId entries; for example 2 appId
            // entries and 1 package entry give a 3-entry array in that order.
            for (int i = 0; i < reportInfoByPkgName.length(); i++) {
                try {
                    reportInfoByAppId.put(reportInfoByPkgName.get(i));
                } catch (JSONException ignored) {
                    FastLogUtils.wF(TAG, "getReportInfo, merge report info error");
                }
            }
            onCallback(appId, pkgName, reportInfoByAppId);
        }
    }

    /**
     * Removes the whole object cached under one key, whatever its owner; repository exceptions are
     * logged and swallowed.
     */
    public static class DeleteReportInfoRunnable implements Runnable {
        private final Context context;
        private final String appId;

        public DeleteReportInfoRunnable(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public void run() {
            try {
                OfflineReportInfoRepository repository = new OfflineReportInfoRepository();
                repository.deleteReportInfo(context, appId);
            } catch (Exception e) {
                FastLogUtils.wF(TAG, "delete report info failed, appId:" + appId);
            }
        }
    }

    /**
     * Appends one entry to the object stored under appId, replacing the whole object when the
     * owner has changed.
     */
    public static class SaveReportInfoRunnable implements Runnable {
        private final Context context;
        private final String appId;
        private final String userId;
        private final JSONObject newInfo;

        public SaveReportInfoRunnable(Context context, String appId, String userId,
                                      JSONObject newInfo) {
            this.context = context;
            this.appId = appId;
            this.userId = userId;
            this.newInfo = newInfo;
        }

        @Override
        public void run() {
            OfflineReportInfoRepository reportInfoRepository = new OfflineReportInfoRepository();
            JSONObject originalUserInfo;
            String originalUserInfoString = reportInfoRepository.queryReportInfoEntity(context, appId);
            // Missing or unparsable stored text starts from an empty object.
            if (TextUtils.isEmpty(originalUserInfoString)) {
                originalUserInfo = new JSONObject();
            } else {
                try {
                    originalUserInfo = new JSONObject(originalUserInfoString);
                } catch (JSONException e) {
                    originalUserInfo = new JSONObject();
                }
            }

            String originalUserId;
            try {
                originalUserId = originalUserInfo.getString(TAG_USER_ID);
            } catch (JSONException ignored) {
                // A missing id falls back to an empty string before decryption, while the read
                // path passes null.
                originalUserId = "";
                FastLogUtils.wF(TAG, "saveReportInfo, invalid original userId");
            }
            originalUserId = SecureDataUtil.decrypt(originalUserId);
            // userId is the receiver, so a null decrypt result also counts as a change; on a
            // change the old entries are discarded and a fresh object holding only the encrypted
            // new owner is built.
            if (!userId.equals(originalUserId)) {
                FastLogUtils.wF(TAG, "saveReportInfo, userId has been changed");
                originalUserInfo = new JSONObject();
                try {
                    originalUserInfo.put(TAG_USER_ID, SecureDataUtil.encrypt(userId));
                } catch (JSONException e) {
                    FastLogUtils.wF(TAG, "saveReportInfo, save userId failed");
                }
            }

            JSONArray infoArray;
            try {
                infoArray = originalUserInfo.getJSONArray(TAG_INFO_ARRAY);
            } catch (JSONException e) {
                infoArray = null;
                FastLogUtils.wF(TAG, "saveReportInfo, get info array failed");
            }
            // getJSONArray throws rather than returning null, so infoArray is null only after the
            // catch; either way a missing array becomes a new empty one.
            if (infoArray == null) {
                infoArray = new JSONArray();
            }
            // The new entry goes last with no size limit; for example a stored array of 2 entries
            // becomes 3, with newInfo at index 2.
            infoArray.put(newInfo);

            try {
                originalUserInfo.put(TAG_INFO_ARRAY, infoArray);
            } catch (JSONException ignore) {
                FastLogUtils.wF(TAG, "saveReportInfo, save info array failed");
            }
            // The whole object is written back as one string under appId; the owner id inside
            // stays encrypted, and the entries do not pass through SecureDataUtil here.
            reportInfoRepository.insertOrUpdateReportInfoEntity(context, appId, originalUserInfo.toString());
        }
    }

    /**
     * 获取本地缓存的离线数据
     * @param context 上下文信息
     * @param appId 游戏appId
     * @param userId 当前用户id
     * @param callback 异步调用返回接口
     */
    public static void getReportInfo(Context context, String appId, String userId,
                                     GetOfflineReportInfoCallback callback) {
        // An empty appId or userId returns without invoking the callback, unlike the empty results
        // the Runnable reports.
        FastLogUtils.iF(TAG, "getReportInfo for:" + appId);
        if (TextUtils.isEmpty(appId)) {
            FastLogUtils.wF(TAG, "getReportInfo failed, appId is empty");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            FastLogUtils.wF(TAG, "getReportInfo failed, userId is empty");
            return;
        }

        QuickModuleExecutor.getDBExecutors().execute(new GetOfflineReportInfoRunnable(context,
                appId, userId, callback));
    }

    /**
     * 清空已缓存的数据
     * @param context 上下文信息
     * @param appId 游戏appId
     */
    public static void deleteReportInfo(Context context, String appId) {
        // No argument checks here; the delete and any repository error happen later on the DB
        // executor.
        QuickModuleExecutor.getDBExecutors().execute(new DeleteReportInfoRunnable(context, appId));
    }

    /**
     * 缓存一条新的上报数据
     * @param context 上下文信息
     * @param appId 游戏appId
     * @param userId 当前用户id
     * @param newInfo 新的缓存数据
     */
    public static void saveSingleReportInfo(Context context, String appId, String userId,
                                            JSONObject newInfo) {
        // Invalid input is logged and dropped before anything is queued, so no save happens.
        FastLogUtils.iF(TAG, "saveSingleReportInfo for:" + appId);
        if (TextUtils.isEmpty(appId)) {
            FastLogUtils.wF(TAG, "saveSingleReportInfo failed, appId is empty");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            FastLogUtils.wF(TAG, "saveSingleReportInfo failed, userId is empty");
            return;
        }
        if (newInfo == null) {
            FastLogUtils.wF(TAG, "saveSingleReportInfo failed, newInfo is empty");
            return;
        }

        // The save is queued on the DB executor, so this returns before the entry is stored.
        QuickModuleExecutor.getDBExecutors().execute(new SaveReportInfoRunnable(context, appId,
                userId, newInfo));
    }
}
