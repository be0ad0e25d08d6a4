/*
 * LinearLayoutManager whose child layout logs an IndexOutOfBoundsException instead of letting it
 * propagate to the caller.
 */
package com.huawei.flexiblelayout.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetia.litegames.Logger4;

public class FLLinearLayoutManager extends LinearLayoutManager {
    public FLLinearLayoutManager(Context context) {
        super(context);
    }

    public FLLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FLLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A caught exception ends this layout pass with only a log entry; nothing is retried here,
        // so the next pass comes only from RecyclerView's own layout requests.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException exception) {
            Logger4.error("FLLinearLayoutManager", "onLayoutChildren exception");
        }
    }
}
