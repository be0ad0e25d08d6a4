/*
 * Trims the local quick card store to at most maxNum cards when run. It reads the total count from
 * the database manager and asks the manager to delete the surplus cards. The strings the manager
 * returns for the deleted cards go to an optional callback.
 */
package com.huawei.fastsdk.quickcard.task;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.quickcard.db.QuickCardDBManager;

import java.util.List;

public class QuickCardClearTask implements Runnable {

    private static final String TAG = "QuickCardClearTask";

    private final int maxNum;

    private final Context context;

    private final OnDeleteCard onDeleteCallback;

    public QuickCardClearTask(Context context, int maxNum, OnDeleteCard onDeleteCallback) {
        this.context = context;
        this.maxNum = maxNum;
        this.onDeleteCallback = onDeleteCallback;
    }

    @Override
    public void run() {
        FastLogUtils.i(TAG, "clear old quick card, max:" + maxNum);
        QuickCardDBManager dbManager = QuickCardDBManager.getInstance(context);
        int localCardNum = dbManager.totalCardNum();
        FastLogUtils.i(TAG, "clear old quick card, localCardNum:" + localCardNum);
        // Nothing is deleted when the count equals or is below maxNum; for example 120 local cards
        // with maxNum 100 asks the manager to delete 20.
        if (localCardNum > maxNum) {
            List<String> deleteCards = dbManager.deleteNotUsedCard(localCardNum - maxNum);
            // The callback is skipped when none was given or when the manager reports that nothing
            // was deleted.
            if (onDeleteCallback != null && !deleteCards.isEmpty()) {
                onDeleteCallback.onDelete(deleteCards);
            }
        }
    }

    public interface OnDeleteCard {

        /**
         * Called with the cards that were deleted.
         * @param deleteCards deleted cards
         */
        void onDelete(List<String> deleteCards);
    }
}
