/*
 * Serves and reads the link parameters for service widgets through a content provider. On the
 * provider side, query answers only the "get_link_type" selection with a one-row cursor built from
 * the AgdsLinkApi module's parameters. Any other selection, and every insert, returns null. On the
 * caller side, getLinkType2 sends that selection to the package's quick-game IPC provider and
 * copies the returned columns back into an AgdsLinkParams. Both sides share the column and
 * selection constants, so they must change together.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ipc.GameIPCProvider;
import com.tortetia.litegames.AgdsLinkApi;
import com.tortetia.litegames.ContentQueryProxy;
import com.tortetia.litegames.AgdsLinkParams;
import com.tortetia.litegames.ModuleLoader3;

/**
 *  服务卡片数据提供接口
 */

public class ServiceWidgetsProvider implements ContentQueryProxy {

    private static final String TAG = "ServiceWidgetsProvider";

    private static final String LINK_TYPE_COLUMN = "link_type";
    private static final String LINK_COLUMN = "link";
    private static final String GET_LINK_TYPE_SELECTION = "get_link_type";


    @Override
    public Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        FastLogUtils.iF(TAG, "query() uri: " + uri + ", selection: " + selection);
        if (GET_LINK_TYPE_SELECTION.equals(selection)) {
            // get link type from ModuleLoader3
            return getLinkTypeCursor();
        }
        // Returning null for an unknown selection leaves a caller such as getLinkType2 with a null
        // cursor, which it treats as no data.
        return null;
    }

    /**
     * 插入数据，不支持
     *
     * @param context 上下文对象
     * @param uri     传入资源
     * @param values  传入值
     * @return null
     */
    public Uri insert(Context context, Uri uri, ContentValues values) {
        return null;
    }

    /**
     * method to get linkType cursor
     *
     * @return Cursor
     */
    private Cursor getLinkTypeCursor() {
        // The second argument is only the initial capacity; the method adds exactly one row.
        MatrixCursor cursor = new MatrixCursor(new String[]{LINK_TYPE_COLUMN, LINK_COLUMN}, 1);
        AgdsLinkParams linkType = ModuleLoader3.loadModule(
                "LiteGameSDK", AgdsLinkApi.class).buildParams();
        String link = linkType.getLink();
        // A null or empty link is stored as an empty string, so the link column of this cursor
        // never holds null.
        if (TextUtils.isEmpty(link)) {
            FastLogUtils.wF(TAG, "getLinkTypeCursor link is null.");
            link = "";
        }
        cursor.addRow(new Object[] {linkType.getLinkType(), link});
        return cursor;
    }


    /**
     * 获取跳转类型
     * @param context Context
     * @return 跳转类型
     */
    @NonNull
    public static AgdsLinkParams getLinkType2(Context context) {
        // Never returns null. On a failed query, a null cursor or missing columns, the fields keep
        // their AgdsLinkParams defaults.
        AgdsLinkParams linkType = new AgdsLinkParams();
        Cursor cursor = null;
        try {
            String uriString = "content://" + context.getPackageName() + ".provider.quickgame.ipc/"
                + GameIPCProvider.IpcRequestType.SERVICE_WIDGETS.getPath();
            Uri uri = Uri.parse(uriString);
            cursor = context.getContentResolver()
                .query(uri, null, GET_LINK_TYPE_SELECTION, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(LINK_TYPE_COLUMN);
                // Columns are looked up by name and skipped when absent, where the index is -1, so
                // a cursor missing one column still fills the other.
                if (index >= 0) {
                    linkType.setLinkType(cursor.getInt(index));
                }
                index = cursor.getColumnIndex(LINK_COLUMN);
                if (index >= 0) {
                    linkType.setLink(cursor.getString(index));
                }
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getLinkType() cursor query exception: " + e.getMessage());
        } finally {
            // Closing happens in finally, so the cursor is released whether reading succeeded or
            // threw; a failure to close is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    FastLogUtils.eF(TAG, "getLinkType() cursor close exception: " + e.getMessage());
                }
            }
        }
        return linkType;
    }
}
