package com.huawei.quickapp.framework.ui.view;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Vertical scroll container of the scroller component; it tells its listeners each scroll change.
 */
public class ScrollView extends android.widget.ScrollView {
    private final List<ScrollViewListener> mScrollViewListeners = new CopyOnWriteArrayList<>();

    /**
     * Listener of the scroll position.
     */
    public interface ScrollViewListener {
        /**
         * The scroll position changed from (oldx, oldy) to (x, y).
         */
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public ScrollView(Context context) {
        super(context);
    }

    public void addScrollViewListener(ScrollViewListener listener) {
        if (listener != null && !mScrollViewListeners.contains(listener)) {
            mScrollViewListeners.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        for (ScrollViewListener listener : mScrollViewListeners) {
            listener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
