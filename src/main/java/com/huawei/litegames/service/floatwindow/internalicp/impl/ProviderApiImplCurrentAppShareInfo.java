/*
 * Keeps share links per package for use across processes. An insert copies packageName and four
 * share URLs from ContentValues into a ShareUrlInfo and stores it in CurrrentAppShareInfoManager.
 * A query needs packageName in its parsed selection and returns the stored links as a one-row
 * cursor. Insert keys and cursor column names are identical, so one side's write is read back by
 * name on the other.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.h5fastapp.CurrrentAppShareInfoManager;
import com.huawei.appmarket.service.h5fastapp.ShareUrlInfo;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParseHelper;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ProviderApiImplCurrentAppShareInfo implements IProviderQuery, IProviderInsert {
    private static final String TAG = "ProviderApiImplCurrentAppShareInfo";

    @Nullable
    private Cursor handleGetCurrentAppShareInfo(String selection, String[] selectionArgs) {
        Map<String, String> selectParamMap = ProviderParamParseHelper.getInstance().getSelectParamMap(selection, selectionArgs);
        if (selectParamMap == null) {
            HiAppLog.e("ProviderApiImplCurrentAppShareInfo", "selectParamMap is null.");
            return null;
        } else if (!selectParamMap.containsKey("packageName")) {
            HiAppLog.e("ProviderApiImplCurrentAppShareInfo", "selectParamMap no contain packageName.");
            return null;
        } else {
            ShareUrlInfo appShareInfo = CurrrentAppShareInfoManager.getInstance().getAppShareInfo(selectParamMap.get("packageName"));
            if (appShareInfo == null) {
                HiAppLog.e("ProviderApiImplCurrentAppShareInfo", "shareUrlInfo is null.");
                return null;
            }
            // Five columns; the row below must list values in this same order because MatrixCursor
            // assigns them by position.
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"packageName", "hwid", "wx", "wxfriends", "more"}, 1);
            matrixCursor.addRow(new Object[]{appShareInfo.getPackageName(), appShareInfo.getHwidShareUrl(), appShareInfo.getWxShareUrl(), appShareInfo.getWxFriendsShareUrl(), appShareInfo.getMoreShareUrl()});
            return matrixCursor;
        }
    }

    /**
     * Missing keys become null URLs rather than errors, since getAsString returns null for an
     * absent key.
     */
    private void handleSetCurrentAppShareInfo(ContentValues values) {
        try {
            String asString = values.getAsString("packageName");
            ShareUrlInfo shareUrlInfo = new ShareUrlInfo();
            shareUrlInfo.setPackageName(asString);
            shareUrlInfo.setHwidShareUrl(values.getAsString("hwid"));
            shareUrlInfo.setWxShareUrl(values.getAsString("wx"));
            shareUrlInfo.setWxFriendsShareUrl(values.getAsString("wxfriends"));
            shareUrlInfo.setMoreShareUrl(values.getAsString("more"));
            // Stored under the packageName read from the values.
            CurrrentAppShareInfoManager.getInstance().putAppShareInfo(asString, shareUrlInfo);
        } catch (Exception e) {
            // Any exception is only logged; the insert caller cannot tell it failed.
            HiAppLog.e("ProviderApiImplCurrentAppShareInfo", "insert values get exception.");
        }
    }

    @Override // com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert
    public Uri insert(Uri uri, ContentValues contentValues) {
        // The result is always null, whether or not the info was stored.
        handleSetCurrentAppShareInfo(contentValues);
        return null;
    }

    @Override // com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Delegates entirely; null means nothing to return.
        return handleGetCurrentAppShareInfo(selection, selectionArgs);
    }
}
