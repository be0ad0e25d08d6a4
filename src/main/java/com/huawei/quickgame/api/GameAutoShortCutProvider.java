/*
 * Stores and serves a game's auto-add-shortcut status across processes through a content provider
 * URI. Callers use getAutoShortCutStatus and setAutoShortCutStatus, which build a content URI from
 * the package name and the AUTO_ADD_SHORTCUT request path and then go through the ContentResolver.
 * On the provider side, query and insert are the delegate hooks that read and write the value kept
 * in IoUtils storage under one key. The status travels as a string in the column
 * gameAutoAddShortCut, and "-1" stands for no stored value or any failure on the read path.
 */
package com.huawei.quickgame.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ipc.GameIPCProvider;
import com.tortetia.litegames.IpcContentDelegate;
import com.huawei.fastapp.app.utils.IoUtils;

public class GameAutoShortCutProvider implements IpcContentDelegate {
    private static final String TAG = "GameShortCutProvider";

    /**
     * Single shared instance, created when the class loads; the class has no other fields, so all
     * state lives in IoUtils storage.
     */
    private static final GameAutoShortCutProvider instance = new GameAutoShortCutProvider();

    public static GameAutoShortCutProvider getInstance() {
        return instance;
    }

    @Override
    public Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        FastLogUtils.iF(TAG, "query() uri: " + uri + ", selection: " + selection);
        // Only the selection sent by getAutoShortCutStatus produces a cursor; any other selection
        // returns null.
        switch (selection) {
            case "selection_auto_add_shortcut":
                return queryAutoShortCutCursor(context);
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Context context, Uri uri, ContentValues values) {
        // With no values nothing is written and the URI comes back unchanged; otherwise the string
        // under gameAutoAddShortCut is handed to IoUtils under the local key.
        if (values == null) {
            return uri;
        }
        String autoShortCutStatus = values.getAsString("gameAutoAddShortCut");
        FastLogUtils.d(TAG,"insert auto shortcut status = " + autoShortCutStatus);
        IoUtils.saveString(context, "key_local_auto_add_shortCut", autoShortCutStatus);
        return uri;
    }

    public String getAutoShortCutStatus(Context context) {
        if(context == null){
            return "-1";
        }
        Cursor cursor = null;
        // The result stays "-1" for a null context, a null or empty cursor, a missing column, or
        // any exception thrown by the query.
        String defaultStatus = "-1";
        try {
            String uriStr = "content://" + context.getPackageName() + ".provider.quickgame.ipc/"
                    + GameIPCProvider.IpcRequestType.AUTO_ADD_SHORTCUT.getPath();
            cursor = context.getContentResolver().query(Uri.parse(uriStr), null,
                    "selection_auto_add_shortcut",
                    null, null);

            // Only the first row is read; a cursor with no rows keeps the default.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("gameAutoAddShortCut");
                if(columnIndex == -1){
                    FastLogUtils.e("GameShortCutProvider" , "column index isn't exist.");
                    return defaultStatus;
                }
                defaultStatus = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            FastLogUtils.eF("GameShortCutProvider" , "cursor query exception: " + e.getMessage());
        } finally {
            // Closing in its own try keeps a close failure from replacing the status already read.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                FastLogUtils.eF("GameShortCutProvider" , "cursor close exception: " + e.getMessage());
            }
        }

        return defaultStatus;
    }

    public void setAutoShortCutStatus(Context context , String status){
        if(context == null){
            return;
        }

        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("gameAutoAddShortCut", status);
            String uriStr = "content://" + context.getPackageName() + ".provider.quickgame.ipc/"
                    + GameIPCProvider.IpcRequestType.AUTO_ADD_SHORTCUT.getPath();
            // The values use the column name that insert reads. Exceptions are only logged, so the
            // caller gets no sign that the write failed.
            contentResolver.insert(Uri.parse(uriStr), contentValues);
        } catch (Exception e) {
            FastLogUtils.e("GameShortCutProvider", "setAutoShortCutValue Exception");
        }
    }

    private Cursor queryAutoShortCutCursor(Context context) {
        if(context == null){
            FastLogUtils.wF("GameShortCutProvider", "context null");
            return null;
        }

        // Builds a one-column, one-row cursor so the reading side can take the first row, and with
        // nothing stored that row holds "-1". Example: after insert saved "1", the cursor holds
        // the single row ["1"].
        String autoShortCutValue = IoUtils.getString(context, "key_local_auto_add_shortCut" ,"-1");
        MatrixCursor cursor = new MatrixCursor(new String[]{"gameAutoAddShortCut"});
        FastLogUtils.d("GameShortCutProvider", "query auto shortcut status =  = " + autoShortCutValue);
        cursor.addRow(new String[]{autoShortCutValue});
        return cursor;
    }
}
