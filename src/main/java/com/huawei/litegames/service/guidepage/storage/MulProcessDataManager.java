/*
 * Keeps one guide-display flag behind a content provider so separate processes read and write the
 * same value. The client side, getIsShowGuide and saveIsShowGuide, sends a query or insert to the
 * guide_data URI. The provider side, query and insert, serves those calls from FlagSharedPref
 * under the key is_show_guide. There is one flag for all callers: the package name only travels in
 * the request and is echoed back, and it never selects a stored entry. Reads fall back to
 * "no_show" when nothing can be read.
 */
package com.huawei.litegames.service.guidepage.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParseHelper;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import java.util.Map;

/**
 * The provider-side query and insert keep one flag in FlagSharedPref. getIsShowGuide and saveIsShowGuide
 * reach them through ContentResolver on the guide_data URI, so every process sees the same value.
 */
public class MulProcessDataManager implements IProviderQuery, IProviderInsert {
    private static final String PROVIDER_URI_SET_GUIDE_DATA = "content://com.tortetia.litegames.provider.Internalprocess/guide_data";
    private static final String TAG = "MulProcessDataManager";
    private static MulProcessDataManager dataManager;

    /**
     * Lazily creates the single shared instance; the class lock stops concurrent first calls from
     * building two.
     */
    public static synchronized MulProcessDataManager getInstance() {
        MulProcessDataManager mulProcessDataManager;
        synchronized (MulProcessDataManager.class) {
            if (dataManager == null) {
                dataManager = new MulProcessDataManager();
            }
            mulProcessDataManager = dataManager;
        }
        return mulProcessDataManager;
    }

    /**
     * Returns the stored flag, or "no_show" when the cursor is null or empty or the query throws;
     * such errors are logged, not rethrown.
     */
    public String getIsShowGuide(@NonNull Context context, String packageName) {
        String isShowGuide = "no_show";
        Cursor cursor = null;
        try {
            try {
                // The packageName=? selection, with the package as its argument, is what query
                // parses to find packageName; without it query returns null.
                cursor = context.getContentResolver().query(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/guide_data"), null, "packageName=?", new String[]{packageName}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // Only the first row is read.
                    cursor.moveToFirst();
                    isShowGuide = cursor.getString(cursor.getColumnIndex("is_show_guide"));
                }
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        HiAppLog.i(TAG, "getIsShowGuide cursor close exception.");
                    }
                }
            } catch (Exception e) {
                HiAppLog.e(TAG, "getIsShowGuide cursor query exception.");
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception closeException) {
                        HiAppLog.i(TAG, "getIsShowGuide cursor close exception.");
                    }
                }
            }
            return isShowGuide;
        } catch (Throwable throwable) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    HiAppLog.i(TAG, "getIsShowGuide cursor close exception.");
                }
            }
            // Non-Exception throwables close the cursor and then propagate unchanged.
            throw throwable;
        }
    }

    /**
     * Stores the is_show_guide value as one global flag; the uri and packageName are ignored, and
     * null is returned on success and on failure.
     */
    public Uri insert(Uri uri, ContentValues contentValues) {
        try {
            FlagSharedPref.getInstance().putString("is_show_guide", contentValues.getAsString("is_show_guide"));
            return null;
        } catch (Exception e) {
            HiAppLog.e(TAG, "insert values get exception.");
            return null;
        }
    }

    /**
     * Builds a one-row cursor with the columns packageName and is_show_guide. Example: selection
     * "packageName=?" with args {"pkg"}, once parsed into a map holding packageName, yields the
     * row ("pkg", stored flag, or "no_show" if none was saved). A selection that cannot be parsed,
     * or one without packageName, returns null, which getIsShowGuide turns into "no_show".
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Map<String, String> selectParamMap = ProviderParamParseHelper.getInstance().getSelectParamMap(selection, selectionArgs);
        if (selectParamMap == null) {
            HiAppLog.e(TAG, "selectParamMap is null.");
            return null;
        } else if (!selectParamMap.containsKey("packageName")) {
            HiAppLog.e(TAG, "selectParamMap no contain packageName.");
            return null;
        } else {
            String packageName = selectParamMap.get("packageName");
            // Capacity 2 is only an initial size; one row is added.
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"packageName", "is_show_guide"}, 2);
            matrixCursor.addRow(new Object[]{packageName, FlagSharedPref.getInstance().getString("is_show_guide", "no_show")});
            return matrixCursor;
        }
    }

    /**
     * Sends the flag through the provider's insert; packageName rides along but insert ignores it,
     * so the save applies to every package. Failures are logged and swallowed, so the value may
     * stay unsaved.
     */
    public void saveIsShowGuide(@NonNull Context context, String packageName, @NonNull String isShowGuide) {
        HiAppLog.i(TAG, "saveIsShowGuide " + isShowGuide);
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_show_guide", isShowGuide);
            contentValues.put("packageName", packageName);
            contentResolver.insert(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/guide_data"), contentValues);
            HiAppLog.i(TAG, "saveIsShowGuide is " + contentValues.get("is_show_guide"));
        } catch (Exception e) {
            HiAppLog.e(TAG, "saveIsShowGuide insert Exception.");
        }
    }
}
