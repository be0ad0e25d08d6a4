/*
 * Records that a game was played, driven by a provider query whose selection carries the package
 * name. The package's current app info is fetched and merged with any stored play history. A
 * complete history is saved as an object; otherwise only the package name is handed to the history
 * store. When the current info has no app id, the stored history's app id is used to request app
 * stream handling. The query itself always returns null.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.appmarket.service.h5fastapp.AppInfoStore;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataObtainHelper;
import com.huawei.litegames.service.floatwindow.internalicp.PlayHistoryProviderPath;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParseHelper;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import java.util.Map;

public class ProviderApiImplAddUsageRecord implements IProviderQuery {
    public static final String TAG = "ProviderApiImplAddUsageRecord";

    /**
     * True when any of icon, name or app id is empty, meaning the current info alone cannot build
     * a complete history record.
     */
    private static boolean gameDataEmpty(CurrentAppInfo temp) {
        return TextUtils.isEmpty(temp.getIcon()) || TextUtils.isEmpty(temp.getName()) || TextUtils.isEmpty(temp.getAppId());
    }

    /**
     * With a stored history, its play time is set to now, status to 0, and its icon, name and app
     * id are overwritten only by non-empty current values. It is returned only if all four
     * required fields end up filled; otherwise null. Without a stored history, a new record is
     * built from the current info, or null if that info is incomplete. Example: stored history
     * lacks an icon and current info has one, so the merged record is complete and is returned.
     */
    private PlayHistory getNewPlayHistory(CurrentAppInfo temp, String packageName) {
        PlayHistory mPlayHistory = PlayHistoryProviderPath.getHistoryIncludeDel(packageName);
        if (mPlayHistory != null) {
            mPlayHistory.setLastPlayTime(System.currentTimeMillis());
            mPlayHistory.setStatus(0);
            if (!TextUtils.isEmpty(temp.getIcon())) {
                mPlayHistory.setIcon(temp.getIcon());
            }
            if (!TextUtils.isEmpty(temp.getName())) {
                mPlayHistory.setName(temp.getName());
            }
            if (!TextUtils.isEmpty(temp.getAppId())) {
                mPlayHistory.setAppId(temp.getAppId());
            }
            // The helper returns true when the record is complete (see its comment), so a complete
            // merge is returned and an incomplete one gives null.
            if (playHistoryEmpty(mPlayHistory)) {
                return mPlayHistory;
            }
            return null;
        } else if (gameDataEmpty(temp)) {
            return null;
        } else {
            // A fresh record is built only after the emptiness check above, so icon, name and app
            // id are all non-empty here.
            PlayHistory newHistory = new PlayHistory();
            newHistory.setIcon(temp.getIcon());
            newHistory.setLastPlayTime(System.currentTimeMillis());
            newHistory.setAppId(temp.getAppId());
            newHistory.setName(temp.getName());
            newHistory.setPackageName(packageName);
            return newHistory;
        }
    }

    /**
     * Requires a parsed selection map containing packageName; otherwise it logs and does nothing.
     */
    private void onAddUsageRecord(String selection, String[] selectionArgs) {
        Map<String, String> selectParamMap = ProviderParamParseHelper.getInstance().getSelectParamMap(selection, selectionArgs);
        if (selectParamMap == null) {
            HiAppLog.e("ProviderApiImplAddUsageRecord", "selectParamMap is null.");
            return;
        } else if (!selectParamMap.containsKey("packageName")) {
            HiAppLog.e("ProviderApiImplAddUsageRecord", "selectParamMap no contain packageName.");
            return;
        } else {
            String packageName = selectParamMap.get("packageName");
            CurrentAppInfo currentAppInfo = MainProcessDataObtainHelper.getInstance().getCurrentAppInfo(ApplicationWrapper.getInstance().getContext(), packageName);
            PlayHistory newPlayHistory = getNewPlayHistory(currentAppInfo, packageName);
            // A complete record is stored as a whole; otherwise only the package name is passed to
            // the history store.
            if (newPlayHistory != null) {
                PlayHistoryProviderPath.addPlayHistory(newPlayHistory);
            } else {
                PlayHistoryProviderPath.addPlayHistory(packageName);
            }
            // The history is read again after the write above, so its app id may come from what
            // was just stored or from an older record.
            if (TextUtils.isEmpty(currentAppInfo.getAppId())) {
                PlayHistory historyIncludeDel = PlayHistoryProviderPath.getHistoryIncludeDel(packageName);
                if (historyIncludeDel != null) {
                    BaseCardBean baseCardBean = new BaseCardBean();
                    baseCardBean.setAppid_(historyIncludeDel.getAppId());
                    // The 3 passed here is handed through unchanged to the app stream handler.
                    InterfaceBusManager.callMethod(AppInfoStore.class).handleFloatAppStream(ApplicationWrapper.getInstance().getContext(), packageName, baseCardBean, 3);
                    return;
                }
                // Nothing further is done when neither current info nor history supplies an app
                // id.
                HiAppLog.w("ProviderApiImplAddUsageRecord", "no currentAppInfo and no history:" + packageName);
            }
        }
    }

    // Returns true when the history is present and all required fields are filled.
    private boolean playHistoryEmpty(PlayHistory temp) {
        return temp != null && !TextUtils.isEmpty(temp.getPackageName()) && !TextUtils.isEmpty(temp.getIcon()) && !TextUtils.isEmpty(temp.getName()) && !TextUtils.isEmpty(temp.getAppId());
    }

    @Override // com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The work happens as a side effect; the caller always gets a null cursor.
        onAddUsageRecord(selection, selectionArgs);
        return null;
    }
}
