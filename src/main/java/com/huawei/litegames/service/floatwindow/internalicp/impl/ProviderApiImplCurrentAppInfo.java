/*
 * Serves the current app info of a package across processes through provider calls. An insert
 * reads named fields from ContentValues into a CurrentAppInfo and stores it in
 * CurrentAppInfoManager under its package name. A query parses the selection into a parameter map,
 * looks up that package, and returns the record as a one-row cursor. The cursor columns use the
 * same names as the insert keys, so what is written can be read back under the same names.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfoManager;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParseHelper;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ProviderApiImplCurrentAppInfo implements IProviderQuery, IProviderInsert {
    public static final String TAG = "ProviderApiImplCurrentAppInfo";

    @Nullable
    private Cursor handleGetCurrentAppInfo(String selection, String[] selectionArgs) {
        Map<String, String> selectParamMap = ProviderParamParseHelper.getInstance().getSelectParamMap(selection, selectionArgs);
        if (selectParamMap == null) {
            HiAppLog.e("ProviderApiImplCurrentAppInfo", "selectParamMap is null.");
            return null;
        } else if (!selectParamMap.containsKey("packageName")) {
            HiAppLog.e("ProviderApiImplCurrentAppInfo", "selectParamMap no contain packageName.");
            return null;
        } else {
            CurrentAppInfo appInfo = CurrentAppInfoManager.getInstance().getAppInfo(selectParamMap.get("packageName"));
            if (appInfo == null) {
                HiAppLog.e("ProviderApiImplCurrentAppInfo", "appInfo is null.");
                return null;
            }
            // Column names and the row array below must stay in the same order and count (ten),
            // since MatrixCursor matches values to columns by position.
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"packageName", "appId", "userPrefer", "detailId", "sourceType", "icon", "lastPlayTime", "name", "tagName", "memo"}, 1);
            // Numeric fields are boxed so the cursor holds them as numbers; readers should fetch
            // userPrefer and sourceType as int and lastPlayTime as long.
            matrixCursor.addRow(new Object[]{appInfo.getPackageName(), appInfo.getAppId(), Integer.valueOf(appInfo.getUserPrefer()), appInfo.getDetailId(), Integer.valueOf(appInfo.getSourceType()), appInfo.getIcon(), Long.valueOf(appInfo.getLastPlayTime()), appInfo.getName(), appInfo.getTagName(), appInfo.getMemo()});
            return matrixCursor;
        }
    }

    /**
     * Keys match the query cursor's column names.
     */
    private void handleSetCurrentAppInfo(ContentValues values) {
        try {
            String asString = values.getAsString("packageName");
            CurrentAppInfo currentAppInfo = new CurrentAppInfo();
            currentAppInfo.setPackageName(asString);
            currentAppInfo.setSourceType(values.getAsInteger("sourceType"));
            currentAppInfo.setAppId(values.getAsString("appId"));
            currentAppInfo.setUserPrefer(values.getAsInteger("userPrefer"));
            currentAppInfo.setDetailId(values.getAsString("detailId"));
            currentAppInfo.setIcon(values.getAsString("icon"));
            currentAppInfo.setLastPlayTime(values.getAsLong("lastPlayTime"));
            currentAppInfo.setMemo(values.getAsString("memo"));
            currentAppInfo.setName(values.getAsString("name"));
            currentAppInfo.setTagName(values.getAsString("tagName"));
            // Storing is the last step, so an exception while reading any field leaves nothing
            // stored.
            CurrentAppInfoManager.getInstance().putAppInfo(asString, currentAppInfo);
        } catch (Exception e) {
            // The exception is caught and logged; the insert caller still receives null.
            HiAppLog.e("ProviderApiImplCurrentAppInfo", "insert values get exception.");
        }
    }

    @Override // com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert
    public Uri insert(Uri uri, ContentValues contentValues) {
        // No row URI is produced; the caller always receives null.
        handleSetCurrentAppInfo(contentValues);
        return null;
    }

    @Override // com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null result means no matching info, as well as a bad selection.
        return handleGetCurrentAppInfo(selection, selectionArgs);
    }
}
