package com.tortetia.litegames;

import android.database.Cursor;
import android.net.Uri;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Client side of the float window guide queries that a game process sends to the main process
 * through the internal process provider. The event name travels as the selection and its arguments
 * as the selection arguments; the answer is the first row's float_window_guide_result.
 */
public class StringUtils3 {
    private static final String TAG = "FloatWindowGuideClient";

    private static final String GUIDE_URI =
            "content://com.tortetia.litegames.provider.Internalprocess/float_window_guide";

    private static final String RESULT_COLUMN = "float_window_guide_result";

    private StringUtils3() {
    }

    /**
     * Sends one event to the main process and returns its answer. A missing provider, an empty
     * cursor, a missing column or any exception yields an empty string; the cursor is always closed.
     */
    public static String query(String eventName, String[] args) {
        Cursor cursor = null;
        try {
            cursor = ApplicationWrapper.getInstance().getContext().getContentResolver()
                    .query(Uri.parse(GUIDE_URI), null, eventName, args, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int column = cursor.getColumnIndex(RESULT_COLUMN);
                if (column >= 0) {
                    String result = cursor.getString(column);
                    return result == null ? "" : result;
                }
            }
            FastLogUtils.e(TAG, "query " + eventName + ": cursor is null or has no result.");
            return "";
        } catch (Exception e) {
            FastLogUtils.e(TAG, "query " + eventName + " exception: " + e.getClass().getSimpleName());
            return "";
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeExc) {
                    FastLogUtils.e(TAG, "query cursor close exception.");
                }
            }
        }
    }
}
