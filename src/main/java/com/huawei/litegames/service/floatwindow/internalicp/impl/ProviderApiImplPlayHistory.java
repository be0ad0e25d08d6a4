/*
 * Exposes the play history store through the provider interface. insert turns a ContentValues row
 * into a PlayHistory and hands it to PlayHistoryManager. query returns the stored history as a
 * MatrixCursor, choosing between the filtered list and the full list by a status selection
 * parameter.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.tortetia.litegames.PlayHistoryManager;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParseHelper;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import java.util.List;
import java.util.Map;

public class ProviderApiImplPlayHistory implements IProviderQuery, IProviderInsert {

    private static final String TAG = "ProviderApiImplPlayHistory";

    /**
     * Each key feeds one PlayHistory setter, with adapterType going to setNonAdaptType. Any
     * exception while building or inserting is logged and the row is dropped.
     */
    private void addPlayHistory(ContentValues values) {
        try {
            PlayHistory history = new PlayHistory();
            history.setPackageName(values.getAsString("packageName"));
            history.setTagName(values.getAsString("tagName"));
            history.setMemo(values.getAsString("memo"));
            history.setIcon(values.getAsString("icon"));
            history.setName(values.getAsString("name"));
            history.setLastPlayTime(values.getAsLong("lastPlayTime"));
            history.setStatus(values.getAsInteger("status"));
            history.setAppId(values.getAsString("appId"));
            history.setNonAdaptType(values.getAsInteger("adapterType"));
            history.setBtnDisable(values.getAsInteger("btnDisable"));
            PlayHistoryManager.insert(history);
        } catch (Exception e) {
            HiAppLog.e(TAG, "insert values get exception.");
        }

    }

    /**
     * Column order here must match the order of values in each addRow; the list size is the
     * capacity hint. adapterType and btnDisable, accepted on insert, are not among the returned
     * columns.
     */
    private Cursor converPlayHistoryList(List<PlayHistory> historyList) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"packageName", "appId", "icon",
                "lastPlayTime", "memo", "name", "status", "tagName"}, historyList.size());
        for (PlayHistory history : historyList) {
            matrixCursor.addRow(new Object[]{history.getPackageName(), history.getAppId(),
                    history.getIcon(), history.getLastPlayTime(), history.getMemo(),
                    history.getName(), history.getStatus(), history.getTagName()});
        }
        return matrixCursor;
    }

    private Cursor queryPlayHistory(String selection, String[] selectionArgs) {
        // status defaults to "0" when absent. "0" returns the history without deleted entries; any other value,
        // including a null mapping, returns it with the deleted ones.
        String status = String.valueOf(0);
        Map<String, String> selectParamMap = ProviderParamParseHelper.getInstance()
                .getSelectParamMap(selection, selectionArgs);
        if (selectParamMap != null && selectParamMap.containsKey("status")) {
            status = selectParamMap.get("status");
        }

        if (String.valueOf(0).equals(status)) {
            return converPlayHistoryList(PlayHistoryManager.getHistoryList());
        } else {
            return converPlayHistoryList(PlayHistoryManager.getAllHistory());
        }
    }

    /**
     * Always returns null, so the caller cannot tell from the result whether the row was stored.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        addPlayHistory(values);
        return null;
    }

    /**
     * Only selection and selectionArgs are read; projection and sortOrder do not change the
     * columns or row order returned.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return queryPlayHistory(selection, selectionArgs);
    }
}
