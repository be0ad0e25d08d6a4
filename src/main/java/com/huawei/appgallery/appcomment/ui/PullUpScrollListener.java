/*
 * Stops a fling on a PullUpListView once the list's last item is visible while the RecyclerView is
 * still settling. It also ends non-touch nested scrolling, so the momentum does not carry past the
 * end. onScrolled needs the footer view to be shown as well, while onScrollStateChanged checks
 * only the position and the state.
 */
package com.huawei.appgallery.appcomment.ui;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;

public class PullUpScrollListener extends RecyclerView.OnScrollListener {

    private PullUpListView pullUpListView;

    public PullUpScrollListener(PullUpListView refView) {
        pullUpListView = refView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // With 20 items, the check passes when the last visible position is 19 and the
        // RecyclerView is in SCROLL_STATE_SETTLING, the state after a fling.
        if (pullUpListView != null &&
                pullUpListView.computeLastVisiblePosition() == pullUpListView.getCount() - 1 &&
                recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            pullUpListView.stopScroll();
            pullUpListView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The footer check runs first, so it must be shown before the position and state are
        // compared.
        if (pullUpListView != null && pullUpListView.getFootView().isShown() &&
                pullUpListView.computeLastVisiblePosition() == pullUpListView.getCount() - 1 &&
                recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            pullUpListView.stopScroll();
            pullUpListView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
    }
}
