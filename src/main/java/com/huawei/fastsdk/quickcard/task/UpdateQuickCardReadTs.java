/*
 * Stores a read timestamp for one quick card when run, passing the card id and timestamp captured
 * at construction to the database manager's updateReadTs.
 */
package com.huawei.fastsdk.quickcard.task;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.quickcard.db.QuickCardDBManager;

public class UpdateQuickCardReadTs implements Runnable {

    private static final String TAG = "UpdateQuickCardReadTs";

    private final String cardId;

    private final long timestamp;

    private final Context context;

    public UpdateQuickCardReadTs(Context context, String cardId, long timestamp) {
        this.context = context;
        this.cardId = cardId;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        FastLogUtils.i(TAG, "update card " + cardId + " read ts " + timestamp);
        // The manager is looked up from the stored context on each run instead of being held as a
        // field.
        QuickCardDBManager.getInstance(context).updateReadTs(cardId, timestamp);
    }
}
