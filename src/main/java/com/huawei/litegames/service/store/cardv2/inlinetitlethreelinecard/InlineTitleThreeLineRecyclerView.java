/*
 * Provides a bouncing horizontal list that reports when scrolling comes near its end. On every
 * scroll-state change it reads the last visible position and the first completely visible position
 * from a LinearLayoutManager. It calls the registered listener when the last visible position lies
 * within the final four items.
 */
package com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.appgallery.horizontalcard.api.view.BounceHorizontalRecyclerView;

public class InlineTitleThreeLineRecyclerView extends BounceHorizontalRecyclerView {

    /**
     * With 20 items, a last visible position of 17 triggers a load (17 > 16), while 16 does not.
     */
    private static final int PRELOAD_THRESHOLD = 4;
    /**
     * Stays 0 until the first scroll-state change with a LinearLayoutManager. It can become
     * RecyclerView.NO_POSITION (-1) when no item is completely visible.
     */
    private int firstVisiblePosition = 0;

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public InlineTitleThreeLineRecyclerView(@NonNull Context context) {
        super(context);
    }

    public InlineTitleThreeLineRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InlineTitleThreeLineRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {

        super.onScrollStateChanged(state);


        if (getLayoutManager() != null) {
            // With a layout manager other than LinearLayoutManager this stays 0, so a load fires
            // only when count - 4 < 0, which means 3 items or fewer.
            int lastVisiblePosition = 0;
            if (getLayoutManager() instanceof LinearLayoutManager) {
                lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
            int count = getLayoutManager().getItemCount();
            if (count > 0) {
                // The load can fire on each state change that meets the condition, so the listener
                // may be called repeatedly. A null listener is simply skipped.
                if (lastVisiblePosition > count - PRELOAD_THRESHOLD && loadListener != null) {
                    loadListener.onLoad();
                }

            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the near-end loading off.
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    private OnLoadListener loadListener;

    public interface OnLoadListener {
        void onLoad();
    }
}
