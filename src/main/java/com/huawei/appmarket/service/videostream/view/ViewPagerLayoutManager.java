package com.huawei.appmarket.service.videostream.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the video stream out one item a page: a fling or drag always settles on a whole item.
 * The listener hears, in {@link VideoStreamItemListener} terms, onItemChildClick once the first
 * page is laid out, onItemClick when a new page settles and onItemLongClick when a page leaves
 * the screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    private VideoStreamItemListener listener;

    private int selectedPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
        new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // The first child laid out is the first page.
                if (listener != null && selectedPosition == RecyclerView.NO_POSITION && getChildCount() == 1) {
                    selectedPosition = getPosition(view);
                    listener.onItemChildClick(selectedPosition, view);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                if (listener != null) {
                    listener.onItemLongClick(getPosition(view), view);
                }
            }
        };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(VideoStreamItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeOnChildAttachStateChangeListener(attachListener);
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // Settling back on the same page is no new selection.
        if (position != selectedPosition) {
            selectedPosition = position;
            listener.onItemClick(position, snapView);
        }
    }
}
