/*
 * Serves play history through provider-style query and insert calls. insert copies named values
 * into a PlayHistory, saves it through PlayHistoryManager and sends a refresh broadcast. query
 * reads a status argument, picks the filtered or the full history list, and returns it as a
 * MatrixCursor with fixed columns.
 */
package com.tortetia.litegames;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParser;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import java.util.List;
import java.util.Map;

public class PlayHistoryProvider implements IProviderQuery, ContentInserter {

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return queryPlayHistory(selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        insertPlayHistory(values);
        // Always null, whether or not the insert succeeded, so callers get no row URI.
        return null;
    }

    private void insertPlayHistory(ContentValues values) {
        try {
            PlayHistory playHistory = new PlayHistory();
            playHistory.setPackageName(values.getAsString("packageName"));
            playHistory.setTagName(values.getAsString("tagName"));
            playHistory.setMemo(values.getAsString("memo"));
            playHistory.setIcon(values.getAsString("icon"));
            playHistory.setName(values.getAsString("name"));
            playHistory.setLastPlayTime(values.getAsLong("lastPlayTime"));
            playHistory.setStatus(values.getAsInteger("status"));
            playHistory.setAppId(values.getAsString("appId"));
            playHistory.setAdapterType(values.getAsInteger("adapterType"));
            playHistory.setBtnDisable(values.getAsInteger("btnDisable"));
            PlayHistoryManager.insert(playHistory);
            PlayHistoryManager.sendRefreshBroadcast();
        } catch (Exception e) {
            AppLogger2.logError("ProviderApiImplPlayHistory", "insert values get exception.");
        }
    }

    private Cursor queryPlayHistory(String selection, String[] selectionArgs) {
        String defaultVal = String.valueOf(0);
        String status = defaultVal;
        Map<String, String> selectionArgsMap = ProviderParamParser.getInstance().parseSelectionArgs(selection, selectionArgs);
        if (selectionArgsMap != null && selectionArgsMap.containsKey("status")) {
            status = selectionArgsMap.get("status");
        }
        // Only the exact string "0", or a missing status argument, uses getHistoryList; "1" or any
        // other value, including a status key mapped to null, uses getAllHistory.
        List<PlayHistory> playHistoryList =
                defaultVal.equals(status) ? PlayHistoryManager.getHistoryList() : PlayHistoryManager.getAllHistory();
        return toCursor(playHistoryList);
    }

    private Cursor toCursor(List<PlayHistory> list) {
        // Column order must match the value order in addRow below; adapterType and btnDisable are
        // stored on insert but not returned here.
        String[] columns = new String[]{"packageName", "appId", "icon", "lastPlayTime", "memo",
                "name", "status", "tagName"};
        // An empty list gives a cursor with these columns and no rows.
        MatrixCursor matrixCursor = new MatrixCursor(columns, list.size());
        for (PlayHistory playHistory : list) {
            matrixCursor.addRow(new Object[]{playHistory.getPackageName(), playHistory.getAppId(),
                    playHistory.getIcon(), playHistory.getLastPlayTime(), playHistory.getMemo(),
                    playHistory.getName(), playHistory.getStatus(), playHistory.getTagName()});
        }
        return matrixCursor;
    }
}
