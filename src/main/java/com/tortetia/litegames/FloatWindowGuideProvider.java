package com.tortetia.litegames;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main-process side of the float window guide queries (float_window_guide) that a game process sends through
 * StringUtils3: the event name is the selection, the answer the first row's float_window_guide_result.
 */
public class FloatWindowGuideProvider implements IProviderQuery {
    private static final String TAG = "ProviderApiImplFloatWindowGuide";

    /**
     * query_quit_recommend answers whether the quit recommendation shows: not once the user ticked its
     * "don't show again" box (noShowQuitRecommend). Other events have no answer here (empty).
     */
    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String result = "";
        if ("query_quit_recommend".equals(selection)) {
            try {
                result = new JSONObject().put("show_result",
                        !FlagSharedPref.getInstance().getBoolean("noShowQuitRecommend", false)).toString();
            } catch (JSONException e) {
                Logger4.error(TAG, "query_quit_recommend JSONException");
            }
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {"float_window_guide_result"}, 1);
        cursor.addRow(new Object[] {result});
        return cursor;
    }
}
