/*
 * Stores quick card records in the SQLite table t_quick_card through one process-wide instance.
 * Every instance method shown is synchronized, gets the shared database from openDatabase, runs a
 * single query, insert, update, delete or transaction, and hands the database back through
 * closeDatabase in a finally block. Errors are logged and swallowed, so callers get defaults
 * instead: an empty bean, an empty list or zero. updateReadTs stamps when a card was read, and
 * deleteNotUsedCard uses those stamps to evict the oldest-read cards first.
 */
package com.huawei.fastsdk.quickcard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastsdk.quickcard.QuickCardBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * QuickCard db manager
 */
public class QuickCardDBManager {
    private static final String TAG = "QuickCardDB";

    /**
     * Created lazily by getInstance and then shared for the life of the process.
     */
    private static QuickCardDBManager sInstance;
    private QuickCardDBHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase. Because the shown callers all
     * hold the instance lock, the count goes from 0 to 1 and back within each call, so the
     * database is fetched and closed once per operation.
     */
    private AtomicInteger counter = new AtomicInteger();

    private QuickCardDBManager(@NonNull Context context) {
        // Using the application context keeps this long-lived singleton from holding on to a
        // shorter-lived context.
        dbHelper = new QuickCardDBHelper(context.getApplicationContext());
    }

    /**
     * get QuickCard db instance.
     *
     * @param context context
     * @return QuickCardDBManager
     */
    public static synchronized QuickCardDBManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new QuickCardDBManager(context);
        }
        return sInstance;
    }

    private synchronized SQLiteDatabase openDatabase() {
        // Only the first opener fetches the database; later openers reuse the same handle while
        // the count stays above zero.
        if (counter.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    private synchronized void closeDatabase() {

        // Every openDatabase must be paired with exactly one call here. The handle is closed only
        // when the last user releases it.
        if (counter.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * delete the least recently read QuickCard cards.
     *
     * @param cardNum card num to remove
     * @return cardId list
     */
    public synchronized List<String> deleteNotUsedCard(int cardNum) {

        // Gets the IDs of up to cardNum cards with the oldest read_ts, deletes those rows, and
        // returns the IDs it deleted.
        SQLiteDatabase db = openDatabase();

        List<String> removedCardIds = new ArrayList<>();

        String cardIdColumn = "card_id";
        Cursor cursor = null;

        // The query and all deletes run in one transaction, so the deletes either all commit or
        // are all rolled back.
        db.beginTransaction();
        try {
            String orderBy = "read_ts ASC";
            cursor = db.query("t_quick_card", new String[]{cardIdColumn}, null, null, null, null, orderBy);
            if (cursor != null) {
                int totalNum = cursor.getCount();
                // Caps the count at the number of rows. For example, with cardNum 5 and 3 rows, 3
                // IDs are collected; with cardNum 0, none are.
                int delNum = Math.min(cardNum, totalNum);
                int index = cursor.getColumnIndex(cardIdColumn);
                if (index >= 0) {
                    for (int i = 0; i < delNum; i++) {
                        if (cursor.moveToPosition(i)) {
                            String cardId = cursor.getString(index);
                            // Empty IDs are skipped, so the list can be shorter than delNum.
                            if (!TextUtils.isEmpty(cardId)) {
                                removedCardIds.add(cardId);
                            }
                        }
                    }
                }
            }

            if (!removedCardIds.isEmpty()) {
                for (String cardId : removedCardIds) {
                    db.delete("t_quick_card", "card_id=?", new String[]{cardId});
                    FastLogUtils.i(TAG, "delete old card " + cardId);
                }
            }

            db.setTransactionSuccessful();
            FastLogUtils.i(TAG, "delete old card success.");
        } catch (SQLException exception) {
            FastLogUtils.w(TAG, "delete old card failed.");
            // No setTransactionSuccessful was reached, so endTransaction rolls the deletes back.
            // Clearing the list keeps the result limited to deletions that were committed.
            removedCardIds.clear();
        } catch (Exception exception) {
            FastLogUtils.w(TAG, "delete old card exception.");
            removedCardIds.clear();
        } finally {
            IOUtils.closeQuietly(cursor);
            // This commits only if setTransactionSuccessful ran earlier; otherwise it rolls back.
            db.endTransaction();
            closeDatabase();
        }

        return removedCardIds;
    }

    /**
     * get QuickCard card.
     *
     * @param cardId QuickCard cardId
     * @return QuickCardBean
     */
    @NonNull
    public synchronized QuickCardBean getCard(@NonNull String cardId) {
        // Returned unchanged when the lookup fails or finds no row.
        QuickCardBean card = new QuickCardBean();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;

        try {
            String selection = "card_id=?";
            cursor = db.query("t_quick_card", null, selection, new String[]{cardId}, null, null, null);
            // Fields are copied only when exactly one row matches; zero or several matching rows
            // leave the bean empty.
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                // Each missing column is skipped, leaving that field of the bean at its default.
                int columnIndex = cursor.getColumnIndex("content");
                if (columnIndex >= 0) {
                    String content = cursor.getString(columnIndex);
                    card.setContent(content);
                }

                columnIndex = cursor.getColumnIndex("card_id");
                if (columnIndex >= 0) {
                    card.setCardId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("min_platform_version");
                if (columnIndex >= 0) {
                    card.setMinPlatformVersion(cursor.getInt(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("ver");
                if (columnIndex >= 0) {
                    card.setVer(cursor.getInt(columnIndex));
                }

                // The stored update_ts becomes the bean's ts; read_ts is not loaded into the bean.
                columnIndex = cursor.getColumnIndex("update_ts");
                if (columnIndex >= 0) {
                    card.setTs(cursor.getLong(columnIndex));
                }
            }
        } catch (SQLException exception) {
            FastLogUtils.w(TAG, "query card content failed.");
        } catch (Exception exception) {
            FastLogUtils.w(TAG, "query card content exception.");
        } finally {
            IOUtils.closeQuietly(cursor);
            closeDatabase();
        }

        return card;
    }

    /**
     * put QuickCard card.
     *
     * @param card QuickCard card
     */
    public synchronized void putCard(@NonNull QuickCardBean card) {
        // read_ts is not included in these values, so the read time is written only by
        // updateReadTs.
        ContentValues values = new ContentValues();
        values.put("card_id", card.getCardId());
        values.put("min_platform_version", card.getMinPlatformVersion());
        values.put("ver", card.getVer());
        values.put("content", card.getContent());
        values.put("update_ts", card.getTs());

        SQLiteDatabase db = openDatabase();

        try {
            // If the row conflicts with an existing row under the table's constraints, the old row
            // is replaced as a whole, so columns absent from values, such as read_ts, are not
            // carried over.
            db.insertWithOnConflict("t_quick_card", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            FastLogUtils.i(TAG, "put quick card " + card.getCardId() + " success.");
        } catch (SQLException exception) {
            FastLogUtils.w(TAG, "put card failed.");
        } catch (Exception exception) {
            FastLogUtils.w(TAG, "put card failed exception.");
        } finally {
            closeDatabase();
        }
    }

    /**
     * delete QuickCard card.
     *
     * @param cardId QuickCard cardId
     */
    public synchronized void remove(@NonNull String cardId) {
        SQLiteDatabase db = openDatabase();
        try {
            // When no row has this card_id, nothing is deleted and success is still logged.
            db.delete("t_quick_card", "card_id=?", new String[]{cardId});
            FastLogUtils.i(TAG, "delete quick card " + cardId + " success.");
        } catch (SQLException exception) {
            FastLogUtils.w(TAG, "delete card content failed.");
        } catch (Exception exception) {
            FastLogUtils.w(TAG, "delete card content exception.");
        } finally {
            closeDatabase();
        }
    }

    /**
     * delete all QuickCard card.
     */
    public synchronized void removeAll() {
        SQLiteDatabase db = openDatabase();
        try {
            // A null where clause deletes every row in the table.
            db.delete("t_quick_card", null, null);
            FastLogUtils.i(TAG, "delete all card success.");
        } catch (SQLException exception) {
            FastLogUtils.w(TAG, "delete all card failed.");
        } catch (Exception exception) {
            FastLogUtils.w(TAG, "delete all card exception.");
        } finally {
            closeDatabase();
        }
    }

    /**
     * get curr total QuickCard num.
     *
     * @return QuickCard num
     */
    public synchronized int totalCardNum() {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        int num = 0;
        try {
            String[] columns = new String[]{"card_id"};
            // Counts cards by fetching the card_id of every row; num stays 0 if the query fails.
            cursor = db.query("t_quick_card", columns, null, null, null, null, null);
            if (cursor != null) {
                num = cursor.getCount();
            }
            FastLogUtils.i(TAG, "get all card num success.");
        } catch (SQLException exception) {
            FastLogUtils.w(TAG, "get all card num failed.");
        } catch (Exception exception) {
            FastLogUtils.w(TAG, "get all card num exception.");
        } finally {
            IOUtils.closeQuietly(cursor);
            closeDatabase();
        }

        return num;
    }

    /**
     * set QuickCard card to read status.
     *
     * @param cardId QuickCard cardId
     * @param readTs read ts
     */
    public synchronized void updateReadTs(@NonNull String cardId, long readTs) {
        ContentValues values = new ContentValues();
        values.put("read_ts", readTs);
        SQLiteDatabase db = openDatabase();
        try {
            // update only changes existing rows. For an unknown cardId it affects nothing and does
            // not insert a row.
            db.update("t_quick_card", values, "card_id=?", new String[]{cardId});
            FastLogUtils.i(TAG, "update quick card read ts success.");
        } catch (SQLException exception) {
            FastLogUtils.w(TAG, "update quick card read ts failed.");
        } catch (Exception exception) {
            FastLogUtils.w(TAG, "update quick card read ts exception.");
        } finally {
            closeDatabase();
        }
    }
}
