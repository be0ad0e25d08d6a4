/*
 * Stores quick cards in the t_quick_card table through one process-wide instance. Each public
 * method is synchronized on that instance, acquires the database through a reference count,
 * performs one operation and releases it in a finally block. Since calls cannot overlap, the count
 * goes from 0 to 1 and back on every call, so the database is opened and closed around each one.
 * Failures are logged and swallowed, so reads yield an empty bean or zero and writes leave the
 * table unchanged. Eviction in removeOldCards orders cards by the read_ts values that
 * updateReadTime writes.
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

public class QuickCardDao {

    private static final String TAG = "QuickCardDB";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static QuickCardDao instance;

    /**
     * Built from the application context, so the singleton does not keep an activity alive.
     */
    private QuickCardDBHelper dbHelper;

    /**
     * Valid only while refCount is above zero; it is closed when the count returns to zero.
     */
    private SQLiteDatabase database;

    /**
     * The number of acquireDatabase calls not yet matched by releaseDatabase.
     */
    private AtomicInteger refCount = new AtomicInteger();

    private QuickCardDao(@NonNull Context context) {
        dbHelper = new QuickCardDBHelper(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized QuickCardDao getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new QuickCardDao(context);
        }
        return instance;
    }

    /**
     * Opens the database only on the 0 to 1 transition. If opening throws, the count is rolled
     * back so the next call tries again. Callers acquire before their try block, which means a
     * failed acquire needs no release.
     */
    private synchronized SQLiteDatabase acquireDatabase() {
        if (refCount.incrementAndGet() == 1) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                refCount.decrementAndGet();
                throw e;
            }
        }
        return database;
    }

    /**
     * Closes the database on the 1 to 0 transition, so every acquire must be matched by exactly
     * one release.
     */
    private synchronized void releaseDatabase() {
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * Deletes up to maxCacheCount cards with the lowest read_ts and returns their ids. For
     * example, 10 rows with maxCacheCount 3 delete the three least recently read, and 0 deletes
     * none. If any delete throws, all deletes are rolled back and no ids are returned.
     */
    public synchronized List<String> removeOldCards(int maxCacheCount) {
        SQLiteDatabase db = acquireDatabase();
        Cursor cursor = null;
        List<String> cardIdToRemove = new ArrayList<>();
        // The id query and the deletes share one transaction, so either every selected card is
        // removed or none is.
        db.beginTransaction();
        try {
            // Ascending read_ts puts the least recently read cards first, and cards still at the
            // default 0 come before all others.
            cursor = db.query("t_quick_card", new String[] {"card_id"},
                    null, null, null, null,
                    "read_ts ASC");
            if (cursor != null) {
                // This caps the count at the number of rows: with 2 rows and maxCacheCount 5 it is
                // 2, and a negative maxCacheCount gives a negative bound, so nothing is selected.
                int removeCount = Math.min(maxCacheCount, cursor.getCount());
                int columnIndex = cursor.getColumnIndex("card_id");
                if (columnIndex >= 0) {
                    for (int i = 0; i < removeCount; i++) {
                        if (cursor.moveToPosition(i)) {
                            String cardId = cursor.getString(columnIndex);
                            // An empty id is skipped and not replaced by a later row, so fewer
                            // than removeCount cards may be deleted.
                            if (!TextUtils.isEmpty(cardId)) {
                                cardIdToRemove.add(cardId);
                            }
                        }
                    }
                }
            }

            if (!cardIdToRemove.isEmpty()) {
                for (String cardId : cardIdToRemove) {
                    db.delete("t_quick_card", "card_id=?",
                            new String[] {cardId});
                    FastLogUtils.i(TAG, "delete old card " + cardId);
                }
            }

            // Without this mark, endTransaction in the finally block rolls back, which is what
            // happens when any step throws.
            db.setTransactionSuccessful();
            FastLogUtils.i(TAG, "delete old card success.");
        } catch (SQLException e) {
            FastLogUtils.w(TAG, "delete old card failed.");
            // The ids are cleared because the rollback restored every row.
            cardIdToRemove.clear();
        } catch (Exception e) {
            FastLogUtils.w(TAG, "delete old card exception.");
            cardIdToRemove.clear();
        } finally {
            IOUtils.closeQuietly(cursor);
            // The transaction must end before releaseDatabase, since the release may close the
            // database.
            db.endTransaction();
            releaseDatabase();
        }
        return cardIdToRemove;
    }

    /**
     * Returns a new bean even when no row matches or the query fails, leaving its fields at the
     * bean's defaults. read_ts is not loaded, and update_ts goes into ts.
     */
    @NonNull
    public synchronized QuickCardBean queryCard(@NonNull String cardId) {
        QuickCardBean cardBean = new QuickCardBean();
        SQLiteDatabase db = acquireDatabase();
        Cursor cursor = null;
        try {
            String[] args = new String[] {cardId};
            cursor = db.query("t_quick_card", null,
                    "card_id=?", args,
                    null, null, null);
            // The primary key allows at most one matching row, so a count of 1 means the card
            // exists.
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("content");
                if (columnIndex >= 0) {
                    cardBean.setContent(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("card_id");
                if (columnIndex >= 0) {
                    cardBean.setCardId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("min_platform_version");
                if (columnIndex >= 0) {
                    cardBean.setMinPlatformVersion(cursor.getInt(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("ver");
                if (columnIndex >= 0) {
                    cardBean.setVer(cursor.getInt(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("update_ts");
                if (columnIndex >= 0) {
                    cardBean.setTs(cursor.getLong(columnIndex));
                }
            }
        } catch (SQLException e) {
            FastLogUtils.w(TAG, "query card content failed.");
        } catch (Exception e) {
            FastLogUtils.w(TAG, "query card content exception.");
        } finally {
            IOUtils.closeQuietly(cursor);
            releaseDatabase();
        }
        return cardBean;
    }

    /**
     * read_ts is not in the values, so a card replaced here starts with the default read_ts of 0
     * and sorts first for eviction until updateReadTime runs.
     */
    public synchronized void putCard(@NonNull QuickCardBean quickCard) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("card_id", quickCard.getCardId());
        contentValues.put("min_platform_version", quickCard.getMinPlatformVersion());
        contentValues.put("ver", quickCard.getVer());
        contentValues.put("content", quickCard.getContent());
        contentValues.put("update_ts", quickCard.getTs());

        SQLiteDatabase db = acquireDatabase();
        try {
            // CONFLICT_REPLACE deletes any existing row with the same card_id and inserts this one
            // in its place.
            db.insertWithOnConflict("t_quick_card", null, contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE);
            FastLogUtils.i(TAG, "put quick card " + quickCard.getCardId() + " success.");
        } catch (SQLException e) {
            FastLogUtils.w(TAG, "put card failed.");
        } catch (Exception e) {
            FastLogUtils.w(TAG, "put card failed exception.");
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Deleting an id that has no row changes nothing and still logs success.
     */
    public synchronized void deleteCard(@NonNull String cardId) {
        SQLiteDatabase db = acquireDatabase();
        try {
            db.delete("t_quick_card", "card_id=?", new String[] {cardId});
            FastLogUtils.i(TAG, "delete quick card " + cardId + " success.");
        } catch (SQLException e) {
            FastLogUtils.w(TAG, "delete card content failed.");
        } catch (Exception e) {
            FastLogUtils.w(TAG, "delete card content exception.");
        } finally {
            releaseDatabase();
        }
    }

    public synchronized void deleteAllCards() {
        SQLiteDatabase db = acquireDatabase();
        try {
            db.delete("t_quick_card", null, null);
            FastLogUtils.i(TAG, "delete all card success.");
        } catch (SQLException e) {
            FastLogUtils.w(TAG, "delete all card failed.");
        } catch (Exception e) {
            FastLogUtils.w(TAG, "delete all card exception.");
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Counts the rows of a card_id query and returns 0 if the query fails.
     */
    public synchronized int getCardCount() {
        SQLiteDatabase db = acquireDatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.query("t_quick_card",
                    new String[] {"card_id"},
                    null, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
            FastLogUtils.i(TAG, "get all card num success.");
        } catch (SQLException e) {
            FastLogUtils.w(TAG, "get all card num failed.");
        } catch (Exception e) {
            FastLogUtils.w(TAG, "get all card num exception.");
        } finally {
            IOUtils.closeQuietly(cursor);
            releaseDatabase();
        }
        return count;
    }

    public synchronized void updateReadTime(@NonNull String cardId, long readTs) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("read_ts", readTs);
        SQLiteDatabase db = acquireDatabase();
        try {
            // If no row has this card_id, no row is updated and no error is raised.
            db.update("t_quick_card", contentValues,
                    "card_id=?",
                    new String[] {cardId});
            FastLogUtils.i(TAG, "update quick card read ts success.");
        } catch (SQLException e) {
            FastLogUtils.w(TAG, "update quick card read ts failed.");
        } catch (Exception e) {
            FastLogUtils.w(TAG, "update quick card read ts exception.");
        } finally {
            releaseDatabase();
        }
    }
}
