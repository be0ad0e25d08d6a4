/*
 * Base horizontal card list that drives paging. When a scroll state change finds the last visible
 * item within two of the end, it calls the attached LoadMoreListener, and each touch-down
 * re-enables loading. On attach to a window it binds the listener's provider to the host lifecycle
 * through SNodeViewDelegate. Subclasses supply the snap behaviour; the onScrolled flag is only
 * stored here.
 */
package com.huawei.appgallery.horizontalcardv2.impl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.appgallery.horizontalcardv2.impl.SNodeViewDelegate;
import com.huawei.appgallery.horizontalcardv2.impl.loadmore.LoadMoreListener;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

public abstract class AbsSNodeRecyclerView extends HwRecyclerView {
    /**
     * Kept from the last reading; with a layout manager that is not linear it keeps its previous
     * value, which starts at 0.
     */
    private int lastVisiblePosition;
    private boolean onScrolled = false;
    private LoadMoreListener loadListener;

    public AbsSNodeRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AbsSNodeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsSNodeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void attachSnapHelper();

    public boolean getOnScrolled() {
        return onScrolled;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && loadListener != null) {
            loadListener.setEnableLoad(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding happens only if a listener was set before attach; a listener set later is bound
        // at the next attach.
        if (loadListener != null) {
            SNodeViewDelegate.getInstance().bindProviderLifecycle(loadListener.getProvider(), this);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        int total = getLayoutManager().getItemCount();

        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        }
        // Fires when the last visible position is greater than total minus 3. For example, with
        // total 10 positions 8 and 9 trigger and 7 does not. With no items it always triggers,
        // since even -1 is greater than -3. It is checked on every state change, idle included.
        if (loadListener != null && lastVisiblePosition > total - 1 - 2) {
            loadListener.onLoadMore();
        }
    }

    public void setOnLoadListener(LoadMoreListener listener) {
        this.loadListener = listener;
    }

    public void setOnScrolled(boolean onScrolled) {
        this.onScrolled = onScrolled;
    }
}
