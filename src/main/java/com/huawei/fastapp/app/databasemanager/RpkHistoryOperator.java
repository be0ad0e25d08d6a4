/*
 * Reads and writes rows of the history content provider through the ContentResolver held by
 * BaseOperator, converting them to and from RpkHistoryItem. queryAllItems fetches every row
 * ordered by rpk_last_use_time ascending, builds items with iterateRpkHistoryCursor and closes the
 * cursor. deleteExpiredItems and queryItemsByPkgName both filter that full list in memory. Writes
 * identify a row by its rpk_last_use_time value rather than by package name: insertOrUpdateItems
 * updates a row with the same last-use time or inserts a new one, while insertOrUpdateItem always
 * inserts. The query and write methods that are synchronized lock on this operator instance.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.app.storage.database.DataModel;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RpkHistoryOperator extends BaseOperator {
    private static final String LOG_TAG = "RpkHistoryOperator";

    /**
     * Sixty days in milliseconds: 60 * 24 * 60 * 60 * 1000 = 5184000000. Starting with the long
     * literal 60L keeps the whole product in long arithmetic, because the result is larger than
     * Integer.MAX_VALUE.
     */
    private static final long EXPIRE_THRESHOLD_MS = 60L * 24 * 60 * 60 * 1000;

    RpkHistoryOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Returns an empty, modifiable list for a null cursor or one with no rows. It never closes the
     * cursor, so the caller owns it. Column indexes are looked up once before the loop and reused
     * for every row.
     */
    private List<RpkHistoryItem> iterateRpkHistoryCursor(Cursor cursor) {
        List<RpkHistoryItem> rpkHistoryItems = new ArrayList<RpkHistoryItem>();
        if (cursor == null || cursor.getCount() <= 0) {
            FastLogUtils.e(LOG_TAG, "iteratorRpkHistoryCursor the cursor is empty");
            return rpkHistoryItems;
        }

        int RPK_PACKAGE_NAME = cursor.getColumnIndex("rpk_package_name");
        int RPK_LAST_USE_TIME = cursor.getColumnIndex("rpk_last_use_time");
        int RPK_NAME = cursor.getColumnIndex("rpk_name");
        int RPK_ISDELETED = cursor.getColumnIndex("rpk_isdeleted");

        // A fresh cursor sits before the first row, so the first moveToNext lands on row one and
        // the loop ends after the last row.
        while (cursor.moveToNext()) {
            RpkHistoryItem item = new RpkHistoryItem();
            item.setRpkName(cursor.getString(RPK_NAME));
            item.setLastUseTime(cursor.getLong(RPK_LAST_USE_TIME));
            item.setRpkPackageName(cursor.getString(RPK_PACKAGE_NAME));
            // Only the stored value 1 marks the item as deleted; 0 or any other number reads as
            // not deleted.
            item.setDeleted(cursor.getInt(RPK_ISDELETED) == 1);

            rpkHistoryItems.add(item);
        }
        return rpkHistoryItems;
    }

    /**
     * remove the rpk history data that has more than Expire length time
     *
     * @param currentTime current time
     */
    public void deleteExpiredItems(long currentTime) {
        // Works on a full in-memory copy of the table, so every row is read even when none has
        // expired.
        List<RpkHistoryItem> historyItems = queryAllItems();
        if (historyItems == null || historyItems.isEmpty()) {
            FastLogUtils.d(LOG_TAG, "deleteAppProcessItemByPkgName, info is empty.");
            return;
        }

        for (RpkHistoryItem info : historyItems) {
            long lastUseTime = info.getLastUseTime();
            // Strictly greater, so a row exactly at the threshold is kept. Example: currentTime
            // 6000000000 and lastUseTime 100000000 give 5900000000, which is above 5184000000, so
            // the row is deleted.
            if (currentTime - lastUseTime > EXPIRE_THRESHOLD_MS) {
                // The long timestamp is turned into its decimal string, for example 100000000
                // becomes "100000000", and used as the match value for the rpk_last_use_time
                // column.
                deleteRecord(DataModel.HistoryColumns.contentUri,
                        "rpk_last_use_time", lastUseTime + "");
            }
        }
    }

    /**
     * insert or update RpkHistory items to database
     *
     * @param infoList item set
     */
    synchronized void insertOrUpdateItems(List<RpkHistoryItem> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            FastLogUtils.e(LOG_TAG, "insertOrUpdateRpkHistoryItem, info is empty.");
            return;
        }

        for (RpkHistoryItem info : infoList) {
            // Items without a package name are skipped, but the rest of the list is still
            // processed.
            if (TextUtils.isEmpty(info.getRpkPackageName())) {
                FastLogUtils.e(LOG_TAG, "insertOrUpdateAppProcessInfo, ignore this app item.");
                continue;
            }

            Uri uri = DataModel.HistoryColumns.contentUri;
            // An existing row is looked up by last-use time, not package name. Two items with the
            // same timestamp therefore target the same row, and the later one overwrites the
            // earlier.
            boolean isExisted = isRecordExist(uri, "rpk_last_use_time",
                    info.getLastUseTime() + "");
            if (isExisted) {
                updateRecord(uri, "rpk_last_use_time",
                        info.getLastUseTime() + "", info.toContentValues());
            } else {
                insertRecord(uri, info.toContentValues());
            }
        }
    }

    /**
     * insert RpkHistory item to database
     *
     * @param info item
     */
    synchronized void insertOrUpdateItem(RpkHistoryItem info) {
        // Unlike insertOrUpdateItems, this checks only for null and does not look up an existing
        // row, so each call adds a new record.
        if (info == null) {
            FastLogUtils.e(LOG_TAG, "insertOrUpdateRpkHistoryItem, info is empty.");
            return;
        }
        Uri uri = DataModel.HistoryColumns.contentUri;
        insertRecord(uri, info.toContentValues());

    }

    /**
     * An empty or null package name returns an empty list without querying. Matches keep the
     * ascending last-use order that queryAllItems returns.
     */
    public List<RpkHistoryItem> queryItemsByPkgName(String pkgName) {
        List<RpkHistoryItem> result = new ArrayList<RpkHistoryItem>();
        if (TextUtils.isEmpty(pkgName)) {
            return result;
        }

        List<RpkHistoryItem> infoList = queryAllItems();
        if (infoList == null || infoList.isEmpty()) {
            FastLogUtils.d(LOG_TAG, "queryAppProcessItemByPkgName, info is empty.");
            return result;
        }

        for (RpkHistoryItem info : infoList) {
            if (TextUtils.isEmpty(info.getRpkPackageName())) {
                continue;
            }

            // The comparison is exact and case-sensitive.
            if (info.getRpkPackageName().equals(pkgName)) {
                result.add(info);
            }
        }

        return result;

    }

    synchronized List<RpkHistoryItem> queryAllItems() {
        // Stays an immutable empty list when the query throws SQLException, so callers should not
        // add to the result unless they know the query succeeded.
        List<RpkHistoryItem> result = Collections.emptyList();
        Cursor cursor = null;
        try {
            // Null projection, selection and selection arguments ask for all columns of every row.
            cursor =
                    contentResolver.query(DataModel.HistoryColumns.contentUri, null, null, null,
                            "rpk_last_use_time ASC");
            result = iterateRpkHistoryCursor(cursor);
        } catch (SQLException e) {
            FastLogUtils.e(LOG_TAG, "queryAppProcessInfo sql exception. " + e.toString());
        } finally {

            // Closing happens in finally, so the cursor is released even when building the item
            // list throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
