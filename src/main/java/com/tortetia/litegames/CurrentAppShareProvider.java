/*
 * Exposes per-package share links through a content-provider style query and insert pair. Insert
 * copies six named columns from ContentValues into a ShareUrlInfo and stores it in
 * CurrentAppShareManager under its package name. Query parses the selection to find a packageName,
 * looks up that entry and returns it as a one-row cursor using the same six column names. The
 * names used when inserting and when building the cursor have to match for a stored entry to
 * round-trip.
 */
package com.tortetia.litegames;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appmarket.service.h5fastapp.CurrentAppShareManager;
import com.huawei.appmarket.service.h5fastapp.ShareUrlInfo;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParser;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CurrentAppShareProvider implements IProviderQuery, IProviderInsert {
    /**
     * Logs and returns null when the selection can't be parsed, lacks a packageName key, or no
     * share info is stored for that package; otherwise returns a single-row cursor.
     */
    @Nullable
    private Cursor queryShareInfo(String selection, String[] selectionArgs) {
        Map<String, String> map = ProviderParamParser.getInstance().parseSelectionArgs(selection, selectionArgs);
        if (map == null) {
            AppLogger2.logError("ProviderApiImplCurrentAppShareInfo", "selectParamMap is null.");
            return null;
        }
        if (!map.containsKey("packageName")) {
            AppLogger2.logError("ProviderApiImplCurrentAppShareInfo", "selectParamMap no contain packageName.");
            return null;
        }

        ShareUrlInfo shareUrlInfo = CurrentAppShareManager.getInstance().getAppShareInfo(map.get("packageName"));

        if (shareUrlInfo == null) {
            AppLogger2.logError("ProviderApiImplCurrentAppShareInfo", "shareUrlInfo is null.");
            return null;
        } else {
            // Column order here must match the order of values in the row added below; the
            // capacity hint of 1 matches the single row.
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{
                "packageName",
                "hwid",
                "wx",
                "wxfriends",
                "more",
                "sharebean"
            }, 1);

            matrixCursor.addRow(new Object[]{
                shareUrlInfo.getPackageName(),
                shareUrlInfo.getHwidShareUrl(),
                shareUrlInfo.getWxShareUrl(),
                shareUrlInfo.getWxFriendsShareUrl(),
                shareUrlInfo.getMoreShareUrl(),
                shareUrlInfo.getShareBean()
            });
            return matrixCursor;
        }
    }

    /**
     * Missing keys become null fields, and a null package name is still passed on as the store
     * key. Any exception, including one from a null values argument, is logged and swallowed, so
     * the caller gets no signal of failure.
     */
    private void insertShareInfo(ContentValues contentValues) {
        try {
            String packageName = contentValues.getAsString("packageName");
            ShareUrlInfo shareUrlInfo = new ShareUrlInfo();
            shareUrlInfo.setPackageName(packageName);
            shareUrlInfo.setHwidShareUrl(contentValues.getAsString("hwid"));
            shareUrlInfo.setWxShareUrl(contentValues.getAsString("wx"));
            shareUrlInfo.setWxFriendsShareUrl(contentValues.getAsString("wxfriends"));
            shareUrlInfo.setMoreShareUrl(contentValues.getAsString("more"));
            shareUrlInfo.setShareBean(contentValues.getAsString("sharebean"));
            CurrentAppShareManager.getInstance().putAppShareInfo(packageName, shareUrlInfo);
        } catch (Exception e) {
            AppLogger2.logError("ProviderApiImplCurrentAppShareInfo", "insert values get exception.");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        insertShareInfo(values);
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] fields, String selection, String[] selectionArgs,
                        String sortOrder) {
        return queryShareInfo(selection, selectionArgs);
    }
}
