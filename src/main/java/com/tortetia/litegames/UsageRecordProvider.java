/*
 * Uses a content-provider query as a trigger to record that a package was played. The selection is
 * parsed for a packageName, current app info is fetched for it, and a play-history entry is built
 * and saved. An existing entry is refreshed with the current time and any non-empty app info; a
 * new one is made only when icon, name and app id are all present. When no complete entry can be
 * built, the package name alone is handed to PlayHistoryHelper.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataHelper;
import com.huawei.litegames.service.floatwindow.internalicp.PlayHistoryHelper;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParser;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import java.util.Map;

/**
 * 使用记录
 */
public class UsageRecordProvider implements IProviderQuery {

    /**
     * 应用信息不完整，只要有一个字段为空就不完整
     *
     * @param currentAppInfo 应用信息
     * @return 是否不完整
     */
    private static boolean isAppInfoIncomplete(CurrentAppInfo currentAppInfo) {
        return TextUtils.isEmpty(currentAppInfo.getIcon()) || TextUtils.isEmpty(currentAppInfo.getName())
                || TextUtils.isEmpty(currentAppInfo.getAppId());
    }

    /**
     * 构造使用记录
     *
     * @param currentAppInfo 应用信息
     * @param packageName    包名
     * @return 使用历史
     */
    private PlayHistory buildPlayHistory(CurrentAppInfo currentAppInfo, String packageName) {
        // Status 0 and the current time are set on an existing entry before the completeness
        // check; non-empty app info fields overwrite its values, and empty ones leave the old
        // values.
        PlayHistory history = PlayHistoryHelper.findPlayHistoryByPackageName(packageName);
        if (history != null) {
            history.setLastPlayTime(System.currentTimeMillis());
            history.setStatus(0);
            if (!TextUtils.isEmpty(currentAppInfo.getIcon())) {
                history.setIcon(currentAppInfo.getIcon());
            }
            if (!TextUtils.isEmpty(currentAppInfo.getName())) {
                history.setName(currentAppInfo.getName());
            }
            if (!TextUtils.isEmpty(currentAppInfo.getAppId())) {
                history.setAppId(currentAppInfo.getAppId());
            }
            // Example: a stored entry without an app id, updated from app info whose app id is
            // empty, fails the check and returns null.
            return isHistoryComplete(history) ? history : null;
        }
        // New entries take the package name from the argument rather than from the app info.
        if (!isAppInfoIncomplete(currentAppInfo)) {
            PlayHistory playHistory = new PlayHistory();
            playHistory.setIcon(currentAppInfo.getIcon());
            playHistory.setLastPlayTime(System.currentTimeMillis());
            playHistory.setAppId(currentAppInfo.getAppId());
            playHistory.setName(currentAppInfo.getName());
            playHistory.setPackageName(packageName);
            return playHistory;
        }
        return null;
    }

    /**
     * 记录使用信息
     *
     * @param selection     选择信息
     * @param selectionArgs 参数信息
     */
    private void recordUsage(String selection, String[] selectionArgs) {
        String msgValue;
        Map<String, String> selectParamMap = ProviderParamParser.getInstance().parseSelectionArgs(selection, selectionArgs);
        // A missing map or a missing packageName key is logged as an error, and nothing is
        // recorded.
        if (selectParamMap == null) {
            msgValue = "selectParamMap is null.";
        } else if (!selectParamMap.containsKey("packageName")) {
            msgValue = "selectParamMap no contain packageName.";
        } else {
            String packageName = selectParamMap.get("packageName");
            CurrentAppInfo currentAppInfo = MainProcessDataHelper.getInstance().getCurrentAppInfo(ApplicationWrapper.getInstance().getContext(), packageName);
            PlayHistory playHistory = buildPlayHistory(currentAppInfo, packageName);
            if (playHistory != null) {
                PlayHistoryHelper.addPlayHistory(playHistory);
                return;
            } else {
                // Fallback when no complete entry could be built; both branches return, so the
                // error log below is reached only on bad input.
                PlayHistoryHelper.addPlayHistoryByPackageName(packageName);
                return;
            }
        }
        AppLogger2.logError("ProviderApiImplAddUsageRecord", msgValue);
    }

    /**
     * 判断历史记录是否完整
     *
     * @param playHistory 使用历史
     * @return 是否完整
     */
    private boolean isHistoryComplete(PlayHistory playHistory) {
        if (playHistory == null) {
            return false;
        }
        // All four fields must be non-empty; this is stricter than isAppInfoIncomplete, which does
        // not check the package name.
        return (!TextUtils.isEmpty(playHistory.getPackageName())) && (!TextUtils.isEmpty(playHistory.getIcon())) && (!TextUtils.isEmpty(playHistory.getName())) && (!TextUtils.isEmpty(playHistory.getAppId()));
    }

    /**
     * 查询使用记录
     *
     * @param uri           地址信息
     * @param projection    投影
     * @param selection     选择信息
     * @param selectionArgs 参数信息
     * @param sortOrder     排序方式
     * @return 始终为null
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Nothing is read back: the call only records usage, and the result is always null.
        recordUsage(selection, selectionArgs);
        return null;
    }
}
